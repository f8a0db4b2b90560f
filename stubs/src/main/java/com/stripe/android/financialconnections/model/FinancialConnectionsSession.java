// Stand-in for Stripe's financial-connections library (com.stripe:financial-connections, which no
// registry here serves): the Financial Connections session that Stripe's bank-account collection
// ends with, and that payments-core's collection results carry and parcel. Only its client secret
// and id.
package com.stripe.android.financialconnections.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class FinancialConnectionsSession implements Parcelable {
    /** Compose's stability flag, which payments-core's classes read from the classes they hold. */
    public static final int $stable = 0;

    private final String clientSecret;
    private final String id;

    public FinancialConnectionsSession(String clientSecret, String id) {
        this.clientSecret = clientSecret;
        this.id = id;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(clientSecret);
        out.writeString(id);
    }

    public static final Parcelable.Creator<FinancialConnectionsSession> CREATOR =
        new Parcelable.Creator<FinancialConnectionsSession>() {
            @Override
            public FinancialConnectionsSession createFromParcel(Parcel in) {
                return new FinancialConnectionsSession(in.readString(), in.readString());
            }

            @Override
            public FinancialConnectionsSession[] newArray(int size) {
                return new FinancialConnectionsSession[size];
            }
        };
}
