package com.nordelin.ads;

public enum Config$NetworkType {
    /**
     * Unknown connection type
     */
    UNKNOWN(0),
    /**
     * On an Ethernet type
     */
    ETHERNET(1),
    /**
     * On wifi type
     */
    WIFI(2),
    /**
     * On an mobile connection type.
     */
    MOBILE(3);

    private final int id;

    Config$NetworkType(int id) {
        this.id = id;
    }

    static Config$NetworkType fromId(int id) {
        switch (id) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                return MOBILE;
            case 1:
                return WIFI;
            case 9:
                return ETHERNET;
            default:
                return UNKNOWN;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Returns string representation of the network type
     *
     * @return - Integer as a String
     */
    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
