/*
 * Plain holder for one update-check result, filled field by field by HttpRequest.parseResponse and
 * handed to UpdateCallback or UpdateListener. It has no logic beyond getters, setters and
 * toString.
 */
package app.monitor.net;

public class CheckSoftModel {

    //是否需要强制更新
    private boolean needForceUpdate;
    /**
     * parseResponse reads this as a required boolean. UpdateCallback gets onSuccess only when it
     * is true, while UpdateListener gets the model either way.
     */
    private boolean buildHaveNewVersion;
    /**
     * Required by parseResponse, so a response without this key fails the whole parse.
     */
    private String downloadURL;
    /**
     * When no callback is passed, this text is shown in the update notification or the
     * forced-update dialog.
     */
    private String buildUpdateDescription;
    /**
     * Version number that parseResponse passes to the forced-update dialog.
     */
    private String buildVersionNo;
    /**
     * Empty string when the response lacks the key. It is the URI a tapped update notification
     * opens and the URL given to the forced-update dialog.
     */
    private String buildShortcutUrl;
    /**
     * The only int field, read with getInt, unlike the string version fields beside it.
     */
    private int buildBuildVersion;
    private String forceUpdateVersion;
    private String forceUpdateVersionNo;
    private String buildVersion;

    public int getBuildBuildVersion() {
        return buildBuildVersion;
    }

    public void setBuildBuildVersion(int buildBuildVersion) {
        this.buildBuildVersion = buildBuildVersion;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public void setNeedForceUpdate(boolean needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public void setForceUpdateVersionNo(String forceUpdateVersionNo) {
        this.forceUpdateVersionNo = forceUpdateVersionNo;
    }

    public void setBuildHaveNewVersion(boolean buildHaveNewVersion) {
        this.buildHaveNewVersion = buildHaveNewVersion;
    }

    public String getForceUpdateVersionNo() {
        return forceUpdateVersionNo;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public void setBuildVersionNo(String buildVersionNo) {
        this.buildVersionNo = buildVersionNo;
    }

    public boolean isBuildHaveNewVersion() {
        return buildHaveNewVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setBuildShortcutUrl(String buildShortcutUrl) {
        this.buildShortcutUrl = buildShortcutUrl;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public void setBuildUpdateDescription(String buildUpdateDescription) {
        this.buildUpdateDescription = buildUpdateDescription;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getBuildShortcutUrl() {
        return buildShortcutUrl;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    /**
     * Lists all ten fields, including URLs and the description text, so a logged model shows the
     * whole response.
     */
    @Override
    public String toString() {
        return "CheckSoftModel{" +
                "buildBuildVersion=" + buildBuildVersion +
                ", forceUpdateVersion='" + forceUpdateVersion + '\'' +
                ", forceUpdateVersionNo='" + forceUpdateVersionNo + '\'' +
                ", needForceUpdate=" + needForceUpdate +
                ", buildHaveNewVersion=" + buildHaveNewVersion +
                ", downloadURL='" + downloadURL + '\'' +
                ", buildVersionNo='" + buildVersionNo + '\'' +
                ", buildVersion='" + buildVersion + '\'' +
                ", buildShortcutUrl='" + buildShortcutUrl + '\'' +
                ", buildUpdateDescription='" + buildUpdateDescription + '\'' +
                '}';
    }

}
