/*
 * A plain data holder with public mutable fields and no methods, so whoever fills it sets each
 * field; numbers start at 0 and strings at null until assigned.
 */
package eri.com.tw.util;

// 一筆清運記錄(OilClear 資料表的一列)
public class OilClearRecord {
    public int id;
    public String vendorId;
    public String vendorName;
    public double weight;
    public double unitWeight;
    public double amount;
    public String gDatetime;
    public double gpsX;
    public double gpsY;
    public String carLicenseNo;
    public String carNo;
    public String driverLicenseNo;
    public String driverName;
    public String toEuicNo;
    public String toEuicName;
    public String picFile;
    public String picNo;
    public int upState;
    public String webOcId;
}
