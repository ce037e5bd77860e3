/*
 * One row of recharge history with bank, date and money all kept as raw strings, so any formatting
 * or arithmetic on the amount happens outside this class.
 */
package cn.ixleria.type;

public class RechargeHistory implements IxleriaType {

    private String mBank;
    private String mDate;
    private String mMoney;

    public String getBank() {
        return mBank;
    }

    public String getDate() {
        return mDate;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setBank(String bank) {
        mBank = bank;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setMoney(String money) {
        mMoney = money;
    }
}
