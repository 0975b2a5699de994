/*
 * Role data the game reports (dataType 3 = entered the game); power and vip arrive as text.
 */
package com.dc.sdk;

/**
 * Mutable bean with no checks in its setters; several fields have other types or names than in
 * SGUserExtraData, so moving data between the two takes a conversion field by field.
 */
public class UserExtraData {
    /**
     * Only 3, entering the game, has a stated meaning; other values pass through unchecked.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleID;
    /**
     * An int here but text in SGUserExtraData.moneyNum.
     */
    private int moneyNum;
    private long roleCreateTime;
    /**
     * The party fields line up with SGUserExtraData's guildId, guildName and guildLeader; that
     * class also has a guildLevel with no counterpart here.
     */
    private String partyID;
    private String partyName;
    private String partyMasterName;
    /**
     * Text here but a long in SGUserExtraData, so a value such as "12345" has to parse as a number
     * to move across.
     */
    private String power;
    private String professionName;
    /**
     * An int here but a String in SGUserExtraData.gender.
     */
    private int roleGender;
    /**
     * Text here, the reverse of PayParams and SGUserExtraData, which hold vip as an int.
     */
    private String vip;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public int getMoneyNum() { return moneyNum; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getPartyID() { return partyID; }
    public void setPartyID(String partyID) { this.partyID = partyID; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getPartyMasterName() { return partyMasterName; }
    public void setPartyMasterName(String partyMasterName) { this.partyMasterName = partyMasterName; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getProfessionName() { return professionName; }
    public void setProfessionName(String professionName) { this.professionName = professionName; }
    public int getRoleGender() { return roleGender; }
    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
}
