/*
 * Plain mutable holder for one notice record, with twenty-two fields of ids, times, strings and an
 * int show/hide flag, each behind a getter and setter that do no validation. DaoSession registers
 * it with NoticeDao for persistence. A bean can be created empty and filled through setters, or
 * built at once with the full constructor, whose parameters follow the field declaration order.
 * toString prints every field and wraps string values in quotes.
 */
package lanbezo.com.greendao;

public class NoticeBean {
    private long notifyId;// 消息id
    private long cinemaId;// 影院id
    /**
     * Every time field is a raw long, and nothing here checks that validStartTime precedes
     * validEndTime or fixes their unit.
     */
    private long validStartTime;// 消息有效开始时间
    private long validEndTime;// 消息有效结束时间
    private long activityEndTime;// 活动结束时间
    private long lastupdatetime;
    /**
     * String fields stay null until set, through a setter or the full constructor.
     */
    private String title;// 消息标题
    private String notifyType;// 消息类型
    private String jumpType;
    private String jumpUrl;
    private String notifyImageUrl;// 图片地址
    private String notifyContent;// 消息内容
    private String actionType;// 消息动作类型
    private long conditionId;// 当前的条件Id
    private String frequencyType; // 频率
    private long currSysTime;
    /**
     * The no-arg constructor leaves this at 0; the full constructor overwrites it, and nothing
     * restricts it to 0 or 1.
     */
    private int showHide = 0; // 记录该消息是否处于隐藏状态
    private String imageJumpUrlType; //图片跳转URL类型
    /**
     * This string id is stored independently of the long notifyId, and this class does not relate
     * the two.
     */
    private String nid;
    private long movieId;
    private String showUserType;
    /**
     * cityId comes last in the field list, the constructor parameters and the toString output, so
     * a new field must be added in step in all three places.
     */
    private long cityId;

    public String getShowUserType() {
        return showUserType;
    }

    public void setShowUserType(String showUserType) {
        this.showUserType = showUserType;
    }

    /**
     * Leaves every long at 0, every string at null and showHide at 0, so callers must set each
     * field they rely on.
     */
    public NoticeBean() {
    }

    /**
     * Twenty-two positional arguments, many of them adjacent longs, so swapping two, such as
     * validStartTime and validEndTime, still compiles and silently stores the wrong values.
     */
    public NoticeBean(long notifyId, long cinemaId, long validStartTime, long validEndTime, long activityEndTime, long lastupdatetime, String title, String notifyType, String jumpType, String jumpUrl, String notifyImageUrl, String notifyContent, String actionType, long conditionId, String frequencyType, long currSysTime, int showHide, String imageJumpUrlType, String nid, long movieId, String showUserType, long cityId) {
        this.notifyId = notifyId;
        this.cinemaId = cinemaId;
        this.validStartTime = validStartTime;
        this.validEndTime = validEndTime;
        this.activityEndTime = activityEndTime;
        this.lastupdatetime = lastupdatetime;
        this.title = title;
        this.notifyType = notifyType;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        this.notifyImageUrl = notifyImageUrl;
        this.notifyContent = notifyContent;
        this.actionType = actionType;
        this.conditionId = conditionId;
        this.frequencyType = frequencyType;
        this.currSysTime = currSysTime;
        this.showHide = showHide;
        this.imageJumpUrlType = imageJumpUrlType;
        this.nid = nid;
        this.movieId = movieId;
        this.showUserType = showUserType;
        this.cityId = cityId;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getNotifyImageUrl() {
        return notifyImageUrl;
    }

    public void setNotifyImageUrl(String notifyImageUrl) {
        this.notifyImageUrl = notifyImageUrl;
    }

    public String getImageJumpUrlType() {
        return imageJumpUrlType;
    }

    public void setImageJumpUrlType(String imageJumpUrlType) {
        this.imageJumpUrlType = imageJumpUrlType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getConditionId() {
        return conditionId;
    }

    public void setConditionId(long conditionId) {
        this.conditionId = conditionId;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public long getCurrSysTime() {
        return currSysTime;
    }

    public void setCurrSysTime(long currSysTime) {
        this.currSysTime = currSysTime;
    }

    /**
     * Returns the raw int rather than a boolean, so callers decide themselves which values count
     * as hidden.
     */
    public int getShowHide() {
        return showHide;
    }

    /**
     * Accepts any int, including negatives, without checking.
     */
    public void setShowHide(int showHide) {
        this.showHide = showHide;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes even when null, so an empty bean prints title='null'
        // and notifyId=0.
        return "NoticeBean{" +
                "notifyId=" + notifyId +
                ", cinemaId=" + cinemaId +
                ", validStartTime=" + validStartTime +
                ", validEndTime=" + validEndTime +
                ", activityEndTime=" + activityEndTime +
                ", lastupdatetime=" + lastupdatetime +
                ", title='" + title + '\'' +
                ", notifyType='" + notifyType + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", notifyImageUrl='" + notifyImageUrl + '\'' +
                ", notifyContent='" + notifyContent + '\'' +
                ", actionType='" + actionType + '\'' +
                ", conditionId=" + conditionId +
                ", frequencyType='" + frequencyType + '\'' +
                ", currSysTime=" + currSysTime +
                ", showHide=" + showHide +
                ", imageJumpUrlType='" + imageJumpUrlType + '\'' +
                ", nid='" + nid + '\'' +
                ", movieId=" + movieId +
                ", showUserType='" + showUserType + '\'' +
                ", cityId=" + cityId +
                '}';
    }
}
