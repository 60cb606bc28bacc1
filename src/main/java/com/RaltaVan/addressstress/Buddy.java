package com.RaltaVan.addressstress;

/**
 * The optional buddy of a program: the buddy's email, and the user's own email and name that the
 * buddy emails come from.
 */
public class Buddy {
    public String email;
    public String yourEmail;
    public String yourName;
}
