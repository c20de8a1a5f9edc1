/*
 * Immutable role report that ProxyUser.submitExtraData hands to the adapter, tagged with a
 * DataType saying which role event it is.
 */
package com.axe233i.mixsdk.bean;

public class UserExtraData {
    public enum DataType {
        TYPE_ENTER_GAME, TYPE_CREATE_ROLE, TYPE_ROLE_UPGRADE
    }

    private final DataType dataType;
    private final String roleId, roleName, zoneId, zoneName;
    private final int roleLevel;
    private final long roleCreateTime;

    /**
     * The constructor takes roleLevel and roleCreateTime before zoneId and zoneName, unlike the
     * field declarations, so positional calls must follow this list.
     */
    public UserExtraData(DataType dataType, String roleId, String roleName, int roleLevel,
                         long roleCreateTime, String zoneId, String zoneName) {
        this.dataType = dataType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
