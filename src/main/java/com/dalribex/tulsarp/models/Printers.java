/*
 * Pairs a printer model name with a MAC address String, both set in the constructor and
 * replaceable through setters, with no format check.
 */
package com.dalribex.tulsarp.models;

public class Printers {
    private String modelName;
    private String macaddress;

    public Printers(String modelName, String macaddress) {
        this.modelName = modelName;
        this.macaddress = macaddress;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }
}
