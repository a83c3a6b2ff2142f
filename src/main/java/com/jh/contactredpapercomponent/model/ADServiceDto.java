/*
 * Request wrapper: ADServiceDto holds one inner ADServiceReqDto that carries five string fields,
 * each with a plain getter and setter.
 */
package com.jh.contactredpapercomponent.model;

public class ADServiceDto  {
	private ADServiceReqDto dto ;

	
	public ADServiceReqDto getDto() {
		return dto;
	}

	public void setDto(ADServiceReqDto dto) {
		this.dto = dto;
	}


	/**
	 * This is a non-static inner class, so an instance needs an enclosing ADServiceDto, as in
	 * outer.new ADServiceReqDto(). Its fields are capitalized and start as null until set.
	 */
	public class ADServiceReqDto {

		private String ProductSecondType ;
		private String CustomerId  ;
		private String EmployeeId ;
		private String BusinessId;
		private String ProductType;
		
		public String getBusinessId() {
			return BusinessId;
		}
		public void setBusinessId(String businessId) {
			BusinessId = businessId;
		}
		public String getProductType() {
			return ProductType;
		}
		public void setProductType(String productType) {
			ProductType = productType;
		}
		public String getProductSecondType() {
			return ProductSecondType;
		}
		public void setProductSecondType(String productSecondType) {
			ProductSecondType = productSecondType;
		}
		public String getCustomerId() {
			return CustomerId;
		}
		public void setCustomerId(String customerId) {
			CustomerId = customerId;
		}
		public String getEmployeeId() {
			return EmployeeId;
		}
		public void setEmployeeId(String employeeId) {
			EmployeeId = employeeId;
		}
		
	

	}
}
