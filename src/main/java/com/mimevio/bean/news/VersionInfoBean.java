/*
 * Serializable holder of three strings: versionIn, versionOut and updateInfo. It has plain getters
 * and setters and no checks. Each field stays null until set, and nothing here compares or parses
 * the version strings.
 */
package com.mimevio.bean.news;

import java.io.Serializable;

public class VersionInfoBean implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String versionIn;
    
    private String versionOut;
    
    private String updateInfo;

    public String getVersionIn() {
        return versionIn;
    }

    public void setVersionIn(String versionIn) {
        this.versionIn = versionIn;
    }

    public String getVersionOut() {
        return versionOut;
    }

    public void setVersionOut(String versionOut) {
        this.versionOut = versionOut;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
    
    
    
}
