/*
 * Carries either an amount or an enabled flag. The double constructor leaves enabled true; the
 * boolean constructor leaves amount at 0.0.
 */
package com.mivevan.juancash.event;

public class ValueHolder {

    private double amount;
    private boolean enabled = true;

    public ValueHolder(double amount){
        this.amount = amount;
    }

    public ValueHolder(boolean enabled){
        this.enabled = enabled;
    }

    public double getAmount(){
        return amount;
    }

    public boolean getEnabled(){
        return enabled;
    }

}
