package qwe.channel.statist;

public class RequestStatistic {
    public final String host;
    public final String bizId;
    public String url;
    public int retryTimes;

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }
}
