/*
 * Gson model of a publishing setup. Flags such as is_printable, is_digital and allow_rush_job,
 * together with times, costs, option lists, brand ids and timestamps, all arrive as strings.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Publishing implements Serializable {

	@SerializedName("id") public String publishingID = "";
	/**
	 * The JSON key is creatives_id, plural, while the field is named creativeID.
	 */
	@SerializedName("creatives_id") public String creativeID = "";

	public String description = "";

	@SerializedName("is_printable") public String isPrintable = "";
	@SerializedName("is_digital") public String isDigital = "";
	@SerializedName("start_date") public String startDate = "";
	/**
	 * Gson matches "end_date.date" as one literal key name, not as a path into a nested end_date
	 * object.
	 */
	@SerializedName("end_date.date") public String endDate = "";
	@SerializedName("minimal_production_time") public String minimalProductionTime = "";
	@SerializedName("min_rush_job_time") public String minRushJobTime = "";
	@SerializedName("allow_rush_job") public String allowRushJob = "";
	@SerializedName("rush_job_cost") public String rushJobCost = "";
	@SerializedName("digital_delivery") public String digitalDelivery = "";
	@SerializedName("finishing_options") public String finishingOptions = "";
	@SerializedName("printable_materials") public String printableMaterials = "";
	@SerializedName("substrates") public String substrates = "";
	@SerializedName("arts_fixed_sizes") public String artsFixedSizes = "";
	@SerializedName("extra_costs") public String extraCosts = "";
	@SerializedName("brand_id") public String brandID = "";
	@SerializedName("brand_country_id") public String brandCountryID = "";
	@SerializedName("created_at") public String createdAt = "";
	@SerializedName("updated_at") public String updatedAt = "";
	@SerializedName("deleted_at") public String deletedAt = "";

	/**
	 * name has no key override, so it is read from the plain name key.
	 */
	public String name = "";

}
