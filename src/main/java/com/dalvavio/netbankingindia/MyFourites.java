package com.dalvavio.netbankingindia;

/**
 * A favourite bank as AddBank and Browser save it: name, website URL and logo URL.
 */
public class MyFourites {
    private String name, url, image;

    public MyFourites(String name, String url, String image) {
        this.name = name;
        this.url = url;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
