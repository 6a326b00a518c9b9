/*
 * Public-field holder for a role's zone and identity. toString prints all five fields and shows a
 * null field as "null".
 */
package com.galrelor.model;

/**
 * 角色信息
 */
public class RoleInfo {
    public String zoneId;// 区服ID
    public String zoneName;// 区服名称
    public String roleId;// 角色ID
    public String roleName;// 角色名称
    public String roleLevel;// 角色等级

    @Override
    public String toString() {
        return "RoleInfo{zoneId=" + zoneId + ", zoneName=" + zoneName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
