/*
 * Callback whose single method, delete, receives a BenifesryModel.
 */
package com.valsatro.Interfaces;

import com.valsatro.Models.BenifesryModel;

public interface otpVerifi {
    void delete(BenifesryModel model);
}
