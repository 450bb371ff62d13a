/*
 * Mutable holder pairing a city id with a pull time, both primitive longs, which CinemaPullTimeDao
 * maps to a two-column table keyed by the city id.
 */
package lanbezo.com.greendao;

public class CinemaPullTimeBean {
    private long cityId;
    private long pullTime;

    public CinemaPullTimeBean(long cityId, long pullTime) {
        this.cityId = cityId;
        this.pullTime = pullTime;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getPullTime() {
        return pullTime;
    }

    public void setPullTime(long pullTime) {
        this.pullTime = pullTime;
    }
}
