package com.dalvavio.netbankingindia;

/**
 * A favourite bank as AddBank and Browser save it: name, website URL and logo URL.
 */
public class MyFourites extends Banks {

    public MyFourites(String name, String url, String image) {
        super(name, url, image, "");
    }
}
