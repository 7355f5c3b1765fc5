/*
 * Holds update details as four strings: version, version code, download url and description.
 */
package com.zp365.zhnmshop.model;

public class UpdateInfo {

    private String Version;
    /**
     * Vercode is a string, so a numeric check against an installed version code means parsing it
     * first; compared as text, "10" would sort before "9".
     */
    private String Vercode;
    private String Url;
    private String Description;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getVercode() {
        return Vercode;
    }

    public void setVercode(String Vercode) {
        this.Vercode = Vercode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
}
