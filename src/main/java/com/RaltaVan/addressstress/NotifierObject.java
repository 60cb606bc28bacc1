/*
 * Plain holder that Gson fills from the "json" extra read by Notifier.
 */
package com.RaltaVan.addressstress;

public class NotifierObject {
    public Constants.session session;
    public String title;
    public String text;
    public Notifier.launchType type;
}
