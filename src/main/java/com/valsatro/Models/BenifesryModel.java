/*
 * Read-only record of a money-transfer beneficiary: id, name, mobile number, account number and
 * IFSC code, all Strings fixed at construction. otpVerifi.delete receives instances of this type.
 * All five constructor parameters are Strings, so callers must keep this exact order, because a
 * swap compiles without error.
 */
package com.valsatro.Models;

public class BenifesryModel {
    private String beneficiaryId;
    private String beneficiaryName;
    private String beneficiaryMobileNumber;
    private String beneficiaryAccountNumber;
    private String ifscCode;

    public BenifesryModel(String beneficiaryId, String beneficiaryName, String beneficiaryMobileNumber, String beneficiaryAccountNumber, String ifscCode) {
        this.beneficiaryId = beneficiaryId;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryMobileNumber = beneficiaryMobileNumber;
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
        this.ifscCode = ifscCode;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryMobileNumber() {
        return beneficiaryMobileNumber;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
