// Stand-in for QuickSDK (its GameRoleInfo): the role that User.setGameRoleInfo and Payment.pay get.
// Only the setters this project calls; toString() lists the values for the log.
package com.quicksdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleInfo {
    private final JSONObject values = new JSONObject();

    private void set(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setServerID(String serverID) {
        set("serverID", serverID);
    }

    public void setServerName(String serverName) {
        set("serverName", serverName);
    }

    public void setGameRoleName(String gameRoleName) {
        set("gameRoleName", gameRoleName);
    }

    public void setGameRoleID(String gameRoleID) {
        set("gameRoleID", gameRoleID);
    }

    public void setGameBalance(String gameBalance) {
        set("gameBalance", gameBalance);
    }

    public void setVipLevel(String vipLevel) {
        set("vipLevel", vipLevel);
    }

    public void setGameUserLevel(String gameUserLevel) {
        set("gameUserLevel", gameUserLevel);
    }

    public void setPartyName(String partyName) {
        set("partyName", partyName);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        set("roleCreateTime", roleCreateTime);
    }

    public void setPartyId(String partyId) {
        set("partyId", partyId);
    }

    public void setGameRoleGender(String gameRoleGender) {
        set("gameRoleGender", gameRoleGender);
    }

    public void setGameRolePower(String gameRolePower) {
        set("gameRolePower", gameRolePower);
    }

    public void setPartyRoleId(String partyRoleId) {
        set("partyRoleId", partyRoleId);
    }

    public void setPartyRoleName(String partyRoleName) {
        set("partyRoleName", partyRoleName);
    }

    public void setProfessionId(String professionId) {
        set("professionId", professionId);
    }

    public void setProfession(String profession) {
        set("profession", profession);
    }

    public void setFriendlist(String friendlist) {
        set("friendlist", friendlist);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
