/*
 * Carries a source tag, a province and an address as public fields, all fixed by the single
 * constructor.
 */
package com.galvito.postoperative.event;

public class AddressEvent {
    public String from;
    public String province;
    public String address;

    public AddressEvent(String from, String province, String address) {
        this.from = from;
        this.province = province;
        this.address = address;
    }
}
