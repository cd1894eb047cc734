/*
 * Plain data holder for one company entry, filled through setters and read back unchanged. remark
 * is a single String, so any list of channels is packed into text, and splitting it is left to
 * whoever reads it.
 */
package com.yl.frame.bean;

/**
 * A company entry of the agreement data: the channels it serves (remark) and its details.
 */
public class YlPolicyCompany {
    private String remark;
    private String company;
    private String address;
    private String phone;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
