/*
 * Collects the chip-reading settings as public fields, and toJson serializes them into one flat
 * JSON object whose keys are the core's names. Scalars go in as they are, and the four data-group
 * flag sets go in as nested values, three of them as JSON text. getOptions just returns a new
 * toJson result, so the object it gives is a snapshot that later field changes do not follow.
 */
package model;

import app.datagroup.DataGroupFlagsSubset;
import app.datagroup.DefaultDataGroupFlags;
import app.datagroup.ExtendedDataGroupFlags;
import app.datagroup.PartialDataGroupFlags;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * The chip-reading options the core gets as RFIDTEST_OPTIONS, under the core's keys. Their
 * defaults are the ones CoreBridge falls back to for a missing key; a null Boolean or String is
 * left out.
 */
public final class RfidOptions {
    public boolean enabled;
    public boolean paceStaticBinding;
    public int signManagementAction;
    public int readingBuffer;
    public int onlineTaToSignDataType;
    public boolean onlineTa;
    public boolean writeEid;
    /**
     * The five int selectors from here start at 1, while the other ints in the class start at 0.
     */
    public int profilerType = 1;
    public int authProcType = 1;
    public int baseSmProcedure = 1;
    public int pacepasswordType = 1;
    public int terminalType = 1;
    public boolean universalAccessRights;
    public boolean performRestrictedIdentification;
    public boolean auxVerificationCommunityId;
    public boolean auxVerificationDateOfBirth;
    public boolean skipAa;
    public boolean strictProcessing;
    public boolean pkdDsCertPriority;
    public boolean pkdUseExternalCsca;
    /**
     * Trusted PKD and passive authentication start enabled, as do the ePassport, DTC and eDL reads
     * and applyAmendments; eID reading starts off.
     */
    public boolean trustedPkd = true;
    public boolean passiveAuth = true;
    /**
     * Unlike cardAccess, documentNumber and the two dates, which start null and so are left out
     * until assigned, these empty-string defaults are not null and fall outside that rule.
     */
    public String password = "";
    public boolean useSfi;
    public String pkdPa = "";
    public String pkdEac = "";
    public boolean readEPassport = true;
    public boolean readDtc = true;
    public boolean readEid;
    public boolean readEDl = true;
    public String mrz = "";
    public String mrzHash = "";
    public String cardAccess;
    public String documentNumber;
    public String dateOfBirth;
    public String dateOfExpiry;
    public String eSignPinDefault = "";
    public String eSignPinNewValue = "";
    public boolean authorizedStSignature;
    public boolean authorizedStQSignature;
    public boolean authorizedWriteDg17;
    public boolean authorizedWriteDg18;
    public boolean authorizedWriteDg19;
    public boolean authorizedWriteDg20;
    public boolean authorizedWriteDg21;
    public boolean authorizedVerifyAge;
    public boolean authorizedVerifyCommunityId;
    public boolean authorizedPrivilegedTerminal;
    public boolean authorizedCanAllowed;
    public boolean authorizedPinManagement;
    public boolean authorizedInstallCert;
    public boolean authorizedInstallQCert;
    /**
     * applyAmendments and proceedReadingAlways use lower camel-case keys, unlike most keys here,
     * and the core matches them as written.
     */
    public boolean applyAmendments = true;
    public boolean readSam;
    public int defaultReadingBufferSize;
    public boolean proceedReadingAlways;
    /**
     * These are boxed so that null can mean unset: a null is left out and the core keeps its own
     * default, while true or false is sent explicitly.
     */
    public Boolean mrzStrictCheck;
    public Boolean loadCrlFromRemote;
    public Boolean independentSodStatus;
    /**
     * The flag sets start non-null because toJson calls toJson on each of them without a check;
     * assigning null to any of them makes toJson throw NullPointerException.
     */
    public PartialDataGroupFlags ePassport = PartialDataGroupFlags.parseOrDefault(null);
    public DataGroupFlagsSubset eDtcPc = DataGroupFlagsSubset.createAll();
    public ExtendedDataGroupFlags eId = ExtendedDataGroupFlags.createDefault();
    public DefaultDataGroupFlags eDl = DefaultDataGroupFlags.parseOrDefault(null);

    /**
     * The key strings must match the core exactly, including case and underscores, so a field can
     * be renamed but its key cannot; for instance skipAa is sent as "SkipAA".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "PACE_StaticBinding", paceStaticBinding);
        JsonUtils.put(json, "SignManagementAction", signManagementAction);
        JsonUtils.put(json, "ReadingBuffer", readingBuffer);
        JsonUtils.put(json, "OnlineTAToSignDataType", onlineTaToSignDataType);
        JsonUtils.put(json, "OnlineTA", onlineTa);
        JsonUtils.put(json, "Write_eID", writeEid);
        JsonUtils.put(json, "ProfilerType", profilerType);
        JsonUtils.put(json, "AuthProcType", authProcType);
        JsonUtils.put(json, "BaseSMProcedure", baseSmProcedure);
        JsonUtils.put(json, "PACEPasswordType", pacepasswordType);
        JsonUtils.put(json, "TerminalType", terminalType);
        JsonUtils.put(json, "UniversalAccessRights", universalAccessRights);
        JsonUtils.put(json, "Perform_RestrictedIdentification", performRestrictedIdentification);
        JsonUtils.put(json, "AuxVerification_CommunityID", auxVerificationCommunityId);
        JsonUtils.put(json, "AuxVerification_DateOfBirth", auxVerificationDateOfBirth);
        JsonUtils.put(json, "SkipAA", skipAa);
        JsonUtils.put(json, "StrictProcessing", strictProcessing);
        JsonUtils.put(json, "PKD_DSCert_Priority", pkdDsCertPriority);
        JsonUtils.put(json, "PKD_UseExternalCSCA", pkdUseExternalCsca);
        JsonUtils.put(json, "TrustedPKD", trustedPkd);
        JsonUtils.put(json, "PassiveAuth", passiveAuth);
        JsonUtils.put(json, "Password", password);
        JsonUtils.put(json, "Use_SFI", useSfi);
        JsonUtils.put(json, "PKD_PA", pkdPa);
        JsonUtils.put(json, "PKD_EAC", pkdEac);
        JsonUtils.put(json, "Read_ePassport", readEPassport);
        JsonUtils.put(json, "Read_DTC", readDtc);
        JsonUtils.put(json, "Read_eID", readEid);
        JsonUtils.put(json, "Read_eDL", readEDl);
        JsonUtils.put(json, "MRZ", mrz);
        JsonUtils.put(json, "MRZHash", mrzHash);
        JsonUtils.put(json, "CardAccess", cardAccess);
        JsonUtils.put(json, "DocumentNumber", documentNumber);
        JsonUtils.put(json, "DateOfBirth", dateOfBirth);
        JsonUtils.put(json, "DateOfExpiry", dateOfExpiry);
        JsonUtils.put(json, "eSignPIN_Default", eSignPinDefault);
        JsonUtils.put(json, "eSignPIN_NewValue", eSignPinNewValue);
        JsonUtils.put(json, "Authorized_ST_Signature", authorizedStSignature);
        JsonUtils.put(json, "Authorized_ST_QSignature", authorizedStQSignature);
        JsonUtils.put(json, "Authorized_Write_DG17", authorizedWriteDg17);
        JsonUtils.put(json, "Authorized_Write_DG18", authorizedWriteDg18);
        JsonUtils.put(json, "Authorized_Write_DG19", authorizedWriteDg19);
        JsonUtils.put(json, "Authorized_Write_DG20", authorizedWriteDg20);
        JsonUtils.put(json, "Authorized_Write_DG21", authorizedWriteDg21);
        JsonUtils.put(json, "Authorized_Verify_Age", authorizedVerifyAge);
        JsonUtils.put(json, "Authorized_Verify_CommunityID", authorizedVerifyCommunityId);
        JsonUtils.put(json, "Authorized_PrivilegedTerminal", authorizedPrivilegedTerminal);
        JsonUtils.put(json, "Authorized_CAN_Allowed", authorizedCanAllowed);
        JsonUtils.put(json, "Authorized_PIN_Managment", authorizedPinManagement);
        JsonUtils.put(json, "Authorized_Install_Cert", authorizedInstallCert);
        JsonUtils.put(json, "Authorized_Install_QCert", authorizedInstallQCert);
        JsonUtils.put(json, "applyAmendments", applyAmendments);
        JsonUtils.put(json, "Read_SAM", readSam);
        // DefaultReadingBufferSize and ReadingBuffer are distinct keys fed by distinct fields.
        JsonUtils.put(json, "DefaultReadingBufferSize", defaultReadingBufferSize);
        JsonUtils.put(json, "proceedReadingAlways", proceedReadingAlways);
        JsonUtils.put(json, "mrzStrictCheck", mrzStrictCheck);
        JsonUtils.put(json, "LoadCRLFromRemote", loadCrlFromRemote);
        JsonUtils.put(json, "independentSODStatus", independentSodStatus);
        // ePassport, eID and eDL are sent as JSON text through toJson().toString(), so the core
        // receives a string value under these keys.
        JsonUtils.put(json, "ePassport", ePassport.toJson().toString());
        // eDTC_PC, by contrast, is put as the JSONObject itself and nests as an object.
        JsonUtils.put(json, "eDTC_PC", eDtcPc.toJson());
        JsonUtils.put(json, "eID", eId.toJson().toString());
        JsonUtils.put(json, "eDL", eDl.toJson().toString());
        return json;
    }

    /** The options as the core reads them, for a copy to be rebuilt from. */
    public JSONObject getOptions() {
        // Each call builds a new object from the current fields, so edits to the returned JSON do
        // not change these options.
        return toJson();
    }
}
