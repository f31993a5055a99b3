package com.stfoa.domain;

/** The signed-in employee that the office system keeps in the HTTP session. */
public class Employee {

	private Integer empId;

	public Integer getEmpId() {
		return empId;
	}

	public void setEmpId(Integer empId) {
		this.empId = empId;
	}
}
