package com.igexin.sdk;

/** A push tag (stand-in in stubs/). */
public class Tag {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
