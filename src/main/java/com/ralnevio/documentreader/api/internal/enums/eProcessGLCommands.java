/*
 * Groups integer command codes as compile-time constants with no methods or state; since each is a
 * static final int set from a literal, its value is inlined wherever it is used.
 */
package com.ralnevio.documentreader.api.internal.enums;

public class eProcessGLCommands {
     /**
      * Listed in name order, not numeric order; no two codes share a value.
      */
     public static final int ePC_ProcMgr_AddDataToPackage = 12121;
     public static final int ePC_ProcMgr_CheckDatabase = 12109;
     public static final int ePC_ProcMgr_ComparePortraits = 12111;
     public static final int ePC_ProcMgr_CreateBackendTransaction = 12125;
     public static final int ePC_ProcMgr_EndBackendTransaction = 12127;
     public static final int ePC_ProcMgr_FinalizePackage = 12122;
     public static final int ePC_ProcMgr_Init = 12103;
     public static final int ePC_ProcMgr_Process = 12101;
     public static final int ePC_ProcMgr_ProcessAsync = 12102;
     public static final int ePC_ProcMgr_ProcessImage = 12104;
     public static final int ePC_ProcMgr_SetLicense = 12100;
     public static final int ePC_ProcMgr_StartNewDocument = 12105;
     public static final int ePC_ProcMgr_StartNewPage = 12106;
     public static final int ePC_ProcMgr_Unload = 12107;
     public static final int ePC_ProcMgr_mDLR_EngageDevice = 12128;
     public static final int ePC_ProcMgr_mDLR_RetrieveData = 12129;
     /**
      * The only code outside the 12100 to 12129 range.
      */
     public static final int ePC_RFID_SetTCCParams = 12522;
}
