/*
 * Holds the details of one media rendition (delivery, type, bitrate, dimensions and address) as a
 * plain mutable bean. The no-argument constructor leaves the strings and the URL null and the
 * numbers 0 until callers fill them through the setters. No setter checks or converts its
 * argument, so null or negative values are stored as given.
 */
package com.nordelin.ads.vast;

import java.net.URL;

public class MediaFile implements java.io.Serializable
{
    private String delivery;
    private String type;
    /**
     * A value of 0 here also means it was never set.
     */
    private int bitrate;
    private int width;
    private int height;
    private URL url;

    public MediaFile()
    {

    }

    public int getBitrate()
    {
        return bitrate;
    }

    public String getDelivery()
    {
        return delivery;
    }

    public int getHeight()
    {
        return height;
    }

    public String getType()
    {
        return type;
    }

    public URL getUrl()
    {
        return url;
    }

    public int getWidth()
    {
        return width;
    }

    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public void setDelivery(String delivery)
    {
        this.delivery = delivery;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

}
