/*
 * Plain holder that MyAdp reads to fill one dialog row.
 */
package com.telrito.horseslivewallpapers;

/** One entry of a picture list: its name and its drawable. */
public class ListData {
    public String fname;
    public int photo;
}
