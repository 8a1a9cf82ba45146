/*
 * Shared constants for reverse replication: two fixed placeholder identifiers, a node-name prefix,
 * and int bit flags for node type that can be combined.
 */
package com.ca.arcflash.service.constants;

public class ArcserveCloudReplicationInfo {

    public final static String REVERSE_REP_OUT_PSEUDO_POLICYID = "ArcserveCloudRep_Out_Pseudo_PolicyID";
    public final static String REVERSE_REP_OUT_PSEUDO_PLANID = "ArcserveCloudRep_Out_Pseudo_PlanID";
    public final static String REVERSE_REP_NODE_PREFIX = "";

    public static final int revRepNodeType_Normal = 0x0001;
    public static final int revRepNodeType_RevRep = 0x0002;
    /**
     * The two flags ORed together, 0x0001 | 0x0002 = 0x0003, so ANDing this value with either
     * single flag gives a nonzero result.
     */
    public static final int revRepNodeType_BothNorRev = (revRepNodeType_Normal | revRepNodeType_RevRep);

}
