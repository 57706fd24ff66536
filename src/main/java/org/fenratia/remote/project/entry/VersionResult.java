/*
 * Version-check reply holding five Strings and an HttpResult status, with plain accessors and no
 * parsing or comparison of versions.
 */
package org.fenratia.remote.project.entry;

/*
 * 版本返回结果
 */
public class VersionResult {
    /**
     * versionNum is a String, so deciding whether it is newer, for example "1.10" against "1.9",
     * requires numeric parsing by the caller; plain String comparison would put "1.10" before
     * "1.9".
     */
    private String versionNum;
    private String releaseDate;
    private String downloadUrl;
    private String updateLog;
    /**
     * This is the same String-typed flag as in ConfigureResult; its text must be tested rather
     * than used as a boolean.
     */
    private String isForce;
    private HttpResult httpResult;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
