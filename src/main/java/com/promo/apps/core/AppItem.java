/*
 * Immutable holder filled once through the constructor and read by MultipleAppsAdapter: the name
 * labels a row, the icon is loaded as an image URL and the link is appended to a store-page URI.
 */
package com.promo.apps.core;

/**
 * One promoted app of the config's Multiple list: its name, icon URL and store package id.
 */
public class AppItem {
    private final String name;
    private final String icon;
    private final String link;

    public AppItem(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
