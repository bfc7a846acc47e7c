/*
 * One instance is made when the class loads and shared through getInstance; convertUrl keeps no
 * state between calls.
 */
package qwe.channel.strategy;

/**
 * URL strategy; no strategy source exists, so URLs are returned unchanged.
 */
public class StrategyCenter {
    private static final StrategyCenter INSTANCE = new StrategyCenter();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    public String convertUrl(String url) {
        return url;
    }
}
