/*
 * Contact built on AbstractUser from an id and names, tagged with a Type and carrying phone number
 * data. Only type and hasPhoneNumber have setters, so phoneNumberCount and phoneNumberList stay 0
 * and null unless something outside this class, such as Gson, fills them.
 */
package com.seldeza.chinchin.model;

import com.seldeza.chinchin.util.GsonSerializable;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode(callSuper = true)
@Getter
public class UserContact extends AbstractUser {
    @Setter
    private Type type;
    @Setter
    private boolean hasPhoneNumber;
    private int phoneNumberCount;
    private List<String> phoneNumberList;

    public UserContact(final int id, final String firstName, final String lastName) {
        super(id, firstName, lastName);
    }

    @Override
    public String toString() {
        return "UserContact(mType=" + this.getType() + ", mHasPhoneNumber=" + this.isHasPhoneNumber()
                + ", mPhoneNumberCount=" + this.getPhoneNumberCount() + ", mPhoneNumberList="
                + this.getPhoneNumberList() + ")";
    }

    public enum Type implements GsonSerializable {
        NONE, MATCHED, FRIEND, CONTACT
    }
}
