/*
 * A mutable holder for a request's URL and its retry count, both public fields.
 */
package qwe.channel.statist;

public class RequestStatistic {
    public String url;
    public int retryTimes;

    public RequestStatistic(String host, String bizId) {
    }
}
