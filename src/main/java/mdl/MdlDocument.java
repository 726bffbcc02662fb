/*
 * Extends Document with one TriState per data element of the "org.iso.18013.5.1" namespace and
 * writes them into that namespace. toJson first builds the generic namespaces from the inherited
 * list. It then takes that namespace's object or a new one, writes each field that has an explicit
 * flag under its snake_case key, and puts the object back before wrapping everything with docType.
 * Generic elements left unflagged count as requested, whereas a null field here is left out
 * entirely.
 */
package mdl;

import app.util.JsonUtils;

import types.TriState;

import org.json.JSONObject;

public final class MdlDocument extends Document {
    /**
     * Each field maps to the key written for it in toJson; null leaves the key out, TRUE writes
     * true and FALSE writes false.
     */
    public TriState familyName;
    public TriState givenName;
    public TriState birthDate;
    public TriState issueDate;
    public TriState expiryDate;
    public TriState issuingCountry;
    public TriState issuingAuthority;
    public TriState documentNumber;
    public TriState portrait;
    public TriState drivingPrivileges;
    public TriState unDistinguishingSign;
    public TriState administrativeNumber;
    public TriState sex;
    public TriState height;
    public TriState weight;
    public TriState eyeColour;
    public TriState hairColour;
    public TriState birthPlace;
    public TriState residentAddress;
    public TriState portraitCaptureDate;
    public TriState ageInYears;
    public TriState ageBirthYear;
    public TriState ageOver18;
    public TriState issuingJurisdiction;
    public TriState nationality;
    public TriState residentCity;
    public TriState residentState;
    public TriState residentPostalCode;
    public TriState residentCountry;
    public TriState biometricTemplateFace;
    public TriState biometricTemplateIris;
    public TriState biometricTemplateFinger;
    public TriState biometricTemplateSignatureSign;
    public TriState familyNameNationalCharacter;
    public TriState givenNameNationalCharacter;
    public TriState signatureUsualMark;

    public MdlDocument(String docType) {
        super(docType);
    }

    // Only explicit TRUE or FALSE flags are written.
    public static void putFlag(JSONObject jsonObject, String key, TriState flag) {
        TriState trueFlag = TriState.TRUE;
        if (flag == trueFlag || flag == TriState.FALSE) {
            // Writes a plain boolean rather than the enum, so FALSE becomes false.
            JsonUtils.put(jsonObject, key, flag == trueFlag);
        }
    }

    @Override
    public final JSONObject toJson() {
        // Reuses the inherited namespace building rather than super.toJson, so this method can
        // edit the nested object before wrapping it in the same outer shape.
        JSONObject json = buildNameSpaces();

        // optJSONObject returns null when the key is missing or holds a non-object, so a namespace
        // list without this name still gets a fresh object.
        JSONObject nameSpaces = json.optJSONObject("org.iso.18013.5.1");
        if (nameSpaces == null) {
            nameSpaces = new JSONObject();
        }
        // Fields are written into the same object after any generic elements already in it under
        // this namespace name.
        putFlag(nameSpaces, "family_name", this.familyName);
        putFlag(nameSpaces, "given_name", this.givenName);
        putFlag(nameSpaces, "birth_date", this.birthDate);
        putFlag(nameSpaces, "issue_date", this.issueDate);
        putFlag(nameSpaces, "expiry_date", this.expiryDate);
        putFlag(nameSpaces, "issuing_country", this.issuingCountry);
        putFlag(nameSpaces, "issuing_authority", this.issuingAuthority);
        putFlag(nameSpaces, "document_number", this.documentNumber);
        putFlag(nameSpaces, "portrait", this.portrait);
        putFlag(nameSpaces, "driving_privileges", this.drivingPrivileges);
        putFlag(nameSpaces, "un_distinguishing_sign", this.unDistinguishingSign);
        putFlag(nameSpaces, "administrative_number", this.administrativeNumber);
        putFlag(nameSpaces, "sex", this.sex);
        putFlag(nameSpaces, "height", this.height);
        putFlag(nameSpaces, "weight", this.weight);
        putFlag(nameSpaces, "eye_colour", this.eyeColour);
        putFlag(nameSpaces, "hair_colour", this.hairColour);
        putFlag(nameSpaces, "birth_place", this.birthPlace);
        putFlag(nameSpaces, "resident_address", this.residentAddress);
        putFlag(nameSpaces, "portrait_capture_date", this.portraitCaptureDate);
        putFlag(nameSpaces, "age_in_years", this.ageInYears);
        putFlag(nameSpaces, "age_birth_year", this.ageBirthYear);
        putFlag(nameSpaces, "age_over_18", this.ageOver18);
        putFlag(nameSpaces, "issuing_jurisdiction", this.issuingJurisdiction);
        putFlag(nameSpaces, "nationality", this.nationality);
        putFlag(nameSpaces, "resident_city", this.residentCity);
        putFlag(nameSpaces, "resident_state", this.residentState);
        putFlag(nameSpaces, "resident_postal_code", this.residentPostalCode);
        putFlag(nameSpaces, "resident_country", this.residentCountry);
        putFlag(nameSpaces, "biometric_template_face", this.biometricTemplateFace);
        putFlag(nameSpaces, "biometric_template_iris", this.biometricTemplateIris);
        putFlag(nameSpaces, "biometric_template_finger", this.biometricTemplateFinger);
        putFlag(nameSpaces, "biometric_template_signature_sign", this.biometricTemplateSignatureSign);
        putFlag(nameSpaces, "family_name_national_character", this.familyNameNationalCharacter);
        putFlag(nameSpaces, "given_name_national_character", this.givenNameNationalCharacter);
        putFlag(nameSpaces, "signature_usual_mark", this.signatureUsualMark);

        // Put back even when no field was written, which a freshly created object needs because it
        // is not yet inside json.
        JsonUtils.put(json, "org.iso.18013.5.1", nameSpaces);

        // Builds the same docType and nameSpaces wrapper as Document.toJson around the edited
        // namespaces.
        JSONObject result = new JSONObject();
        JsonUtils.put(result, "docType", this.docType);
        JsonUtils.put(result, "nameSpaces", json);

        return result;
    }
}
