/*
 * Groups SupplierBean lists by bill category: air, credit card, energy, loans, network, phone,
 * telecoms, water and TV, each with its own getter and setter. It is neither Parcelable nor
 * Serializable, so it cannot be put into an Intent as it stands. Lists are stored and returned by
 * reference, and any category that is never set stays null.
 */
package com.mivevan.juancash.bean.charge;

import java.util.List;

public class SupplierData {

	/**
	 * All nine category lists share one declaration, and each stays null until its setter runs or
	 * a mapper fills it.
	 */
	private List<SupplierBean> air,creditcard,energy,loans,netWork,phone,telecoms,water,Tv;

	public List<SupplierBean> getAir() {
		return air;
	}

	public List<SupplierBean> getCreditcard() {
		return creditcard;
	}

	public List<SupplierBean> getEnergy() {
		return energy;
	}

	public List<SupplierBean> getLoans() {
		return loans;
	}

	public List<SupplierBean> getNetWork() {
		return netWork;
	}

	public List<SupplierBean> getPhone() {
		return phone;
	}

	public List<SupplierBean> getTelecoms() {
		return telecoms;
	}

	public List<SupplierBean> getTv() {
		return Tv;
	}

	public List<SupplierBean> getWater() {
		return water;
	}

	public void setAir(List<SupplierBean> air) {
		this.air = air;
	}

	public void setCreditcard(List<SupplierBean> creditcard) {
		this.creditcard = creditcard;
	}

	public void setEnergy(List<SupplierBean> energy) {
		this.energy = energy;
	}

	public void setLoans(List<SupplierBean> loans) {
		this.loans = loans;
	}

	public void setNetWork(List<SupplierBean> netWork) {
		this.netWork = netWork;
	}

	public void setPhone(List<SupplierBean> phone) {
		this.phone = phone;
	}

	public void setTelecoms(List<SupplierBean> telecoms) {
		this.telecoms = telecoms;
	}

	public void setTv(List<SupplierBean> tv) {
		this.Tv = tv;
	}

	public void setWater(List<SupplierBean> water) {
		this.water = water;
	}
}
