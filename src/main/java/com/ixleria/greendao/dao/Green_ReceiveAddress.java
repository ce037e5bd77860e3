/*
 * Plain data holder for one delivery address: ten nullable fields with accessors, mapped column
 * for column by Green_ReceiveAddressDao, whose readEntity calls the ten-argument constructor in
 * the same order.
 */
package com.ixleria.greendao.dao;

public class Green_ReceiveAddress {

    /**
     * Primary key. Left null on a new address so that the insert lets SQLite assign one, which
     * Green_ReceiveAddressDao.updateKeyAfterInsert then writes back here.
     */
    private Long receive_id;
    /**
     * A plain number stored in the INTEGER column USER_ID. This class does not check it against
     * any user record.
     */
    private Long user_id;
    private String receive_name;
    private String receive_phone;
    private String receive_province;
    private String receive_city;
    private String receive_region;
    private String receive_address;
    private String zip_code;
    /**
     * Three states: true, false, or null for unknown. The DAO stores these as 1, 0 or NULL and
     * reads any nonzero value back as true.
     */
    private Boolean _default;

    public Green_ReceiveAddress() {
    }

    public Green_ReceiveAddress(Long receive_id) {
        this.receive_id = receive_id;
    }

    /**
     * The DAO's readEntity passes columns 0 through 9 in exactly this argument order. Reordering
     * parameters here would shift values into the wrong fields without any compile error when the
     * types still match.
     */
    public Green_ReceiveAddress(Long receive_id, Long user_id, String receive_name, String receive_phone, String receive_province, String receive_city, String receive_region, String receive_address, String zip_code, Boolean _default) {
        this.receive_id = receive_id;
        this.user_id = user_id;
        this.receive_name = receive_name;
        this.receive_phone = receive_phone;
        this.receive_province = receive_province;
        this.receive_city = receive_city;
        this.receive_region = receive_region;
        this.receive_address = receive_address;
        this.zip_code = zip_code;
        this._default = _default;
    }

    public Long getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(Long receive_id) {
        this.receive_id = receive_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public String getReceive_province() {
        return receive_province;
    }

    public void setReceive_province(String receive_province) {
        this.receive_province = receive_province;
    }

    public String getReceive_city() {
        return receive_city;
    }

    public void setReceive_city(String receive_city) {
        this.receive_city = receive_city;
    }

    public String getReceive_region() {
        return receive_region;
    }

    public void setReceive_region(String receive_region) {
        this.receive_region = receive_region;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * The accessors keep the field's leading underscore, as get_default and set_default.
     */
    public Boolean get_default() {
        return _default;
    }

    public void set_default(Boolean _default) {
        this._default = _default;
    }

}
