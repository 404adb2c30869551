package com.eldanex.commerce.model;

/** A room banner of the home grid. */
public class BannerItem2 {
    public String roomId;
    public String roomName;
    public String roomLogo;
}
