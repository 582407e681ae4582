// Stand-in for the cross-promotion library's promoted app (its server cannot be had here, so none
// is ever made).
package promotion;

public class GiftItem {
    private String title;
    private String description;
    private String shortDescription;
    private String bannerUrl;
    private String iconBannerUrl;
    private String packageName;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIconBannerUrl() {
        return iconBannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
