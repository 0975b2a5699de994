/*
 * Role data the SDK reports to its server (dataType 3 = entered the game).
 */
package com.zentavo.game.sdk;

/**
 * Mutable bean with no checks in its setters; several of its field types differ from
 * UserExtraData's, and toString prints only the six fields that identify the role and server.
 */
public class SGUserExtraData {
    /**
     * Only 3, entering the game, has a stated meaning; the int is stored without a range check, so
     * data that was never set reports 0.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Text here, though SGPayParams holds roleLevel as an int.
     */
    private String roleLevel;
    private String roleID;
    /**
     * Text here, while UserExtraData holds moneyNum as an int.
     */
    private String moneyNum;
    private long roleCreateTime;
    /**
     * The guild fields match UserExtraData's party fields; guildLevel has no counterpart there.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * A long, so a power above 2147483647 fits; UserExtraData keeps power as text.
     */
    private long power;
    private int professionid;
    private String profession;
    /**
     * A String here, while UserExtraData has roleGender as an int.
     */
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * An int here, while UserExtraData keeps vip as text.
     */
    private int vip;
    private String extension;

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
    public String getMoneyNum() { return moneyNum; }
    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getGuildId() { return guildId; }
    public void setGuildId(String guildId) { this.guildId = guildId; }
    public String getGuildName() { return guildName; }
    public void setGuildName(String guildName) { this.guildName = guildName; }
    public String getGuildLevel() { return guildLevel; }
    public void setGuildLevel(String guildLevel) { this.guildLevel = guildLevel; }
    public String getGuildLeader() { return guildLeader; }
    public void setGuildLeader(String guildLeader) { this.guildLeader = guildLeader; }
    public long getPower() { return power; }
    public void setPower(long power) { this.power = power; }
    public int getProfessionid() { return professionid; }
    public void setProfessionid(int professionid) { this.professionid = professionid; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getProfessionroleid() { return professionroleid; }
    public void setProfessionroleid(int professionroleid) { this.professionroleid = professionroleid; }
    public String getProfessionrolename() { return professionrolename; }
    public void setProfessionrolename(String professionrolename) { this.professionrolename = professionrolename; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }

    /**
     * Omits money, guild, power, profession, gender, vip and extension, so a logged object shows
     * only which role and server it is for; an unset dataType prints as 0.
     */
    @Override
    public String toString() {
        return "SGUserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
