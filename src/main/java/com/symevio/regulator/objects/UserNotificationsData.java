/*
 * Holds a user's notification preferences and related choices as read from server JSON by Gson.
 * Each per-event setting is a String flag under its own server key, grouped by area: general
 * channels, discussions, production, approvals, orders, infield, fixtures and financial. It also
 * carries approval-order types, cities, countries, brands, per-country notification values and
 * modules with settings, plus date and time formats. The constructor gives every list and nested
 * object a default, so a key missing from the JSON leaves an empty list or a default object rather
 * than null.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserNotificationsData implements Serializable {

    @SerializedName("email")
    public String emailNotification = "";

    @SerializedName("app")
    public String appNotification = "";

    @SerializedName("notification-popup")
    public String popupNotification = "";

    @SerializedName("notification-icon")
    public String iconNotification = "";

    /**
     * Kept as a String like the other settings, so any numeric use must parse it first.
     */
    @SerializedName("notification-archive-days")
    public String archiveDaysNotification = "";

    @SerializedName("discussions_receive_comments_mention")
    public String commentsMentionNotification = "";

    @SerializedName("discussions_receive_topic_mention")
    public String topicMentionNotification = "";

    @SerializedName("discussions_receive_comment_reply")
    public String commentReplyNotification = "";

    @SerializedName("discussions_receive_topic_comment")
    public String topicCommentNotification = "";

    @SerializedName("production_receive_comment_reply")
    public String productionReceiveCommentReply  = "";

    @SerializedName("production_receive_comment_quote")
    public String productionReceiveCommentQuote  = "";

    @SerializedName("production_receive_comments_mention")
    public String productionReceiveCommentsMention  = "";

    @SerializedName("production_receive_project_completed")
    public String productionReceiveProjectCompleted  = "";

    @SerializedName("production_receive_previous_task_completed")
    public String productionReceivePreviousTaskCompleted  = "";

    @SerializedName("production_receive_added_to_task")
    public String productionReceiveAddedToTask  = "";

    @SerializedName("production_receive_added_to_task_approvals")
    public String productionReceiveAddedToTaskApprovals  = "";

    @SerializedName("production_receive_comment_in_your_task")
    public String productionReceiveCommentInYourTask  = "";

    @SerializedName("production_receive_file_in_your_task")
    public String productionReceiveFileInYourTask  = "";

    @SerializedName("production_receive_comment_in_your_project")
    public String productionReceiveCommentInYourProject  = "";

    @SerializedName("production_receive_file_in_your_project")
    public String productionReceiveFileInYourProject  = "";

    /**
     * The field copies the key's spelling "inventation". Renaming the field alone leaves the JSON
     * key as it is.
     */
    @SerializedName("production_receive_inventation_to_project")
    public String productionReceiveInventationToProject  = "";

    @SerializedName("production_receive_my_project_archived")
    public String productionReceiveMyProjectArchived  = "";

    @SerializedName("production_receive_task_approve_or_deny")
    public String productionReceiveTaskApproveOrDeny  = "";

    /**
     * Each entry pairs an order type id with its own need-approve flag, so this setting is per
     * type rather than single like the approvals fields below.
     */
    @SerializedName("approval_orders")
    public List<ApprovalOrder> approvalOrders;

    /**
     * Inner, non-static class whose constructor sets all three fields to empty strings.
     */
    public class ApprovalOrder implements Serializable{
        @SerializedName("type_id")
        public String typeID;

        @SerializedName("approvals_receive_order_need_approve")
        public String approvalsReceiveOrderNeedApprove;

        public String name;

        public ApprovalOrder() {
            this.typeID = "";
            this.approvalsReceiveOrderNeedApprove = "";
            this.name = "";
        }

    }

    @SerializedName("approvals_receive_infield_need_approve")
    public String approvalsReceiveInfieldNeedApprove = "";

    @SerializedName("approvals_receive_fixture_report_need_approve")
    public String approvalsReceiveFixtureReportNeedApprove = "";

    @SerializedName("approvals_receive_transfer_need_approve")
    public String approvalsReceiveTransferNeedApprove = "";

    @SerializedName("approvals_receive_expenses_need_approve")
    public String approvalsReceiveExpensesNeedApprove = "";

    @SerializedName("orders_receive_order_approved")
    public String ordersReceiveOrderApproved = "";

    @SerializedName("orders_receive_order_rejected")
    public String ordersReceiveOrderRejected = "";

    @SerializedName("infield_receive_invite_approved")
    public String infieldReceiveInviteApproved = "";

    @SerializedName("infield_receive_invite_rejected")
    public String infieldReceiveInviteRejected = "";

    @SerializedName("fixtures_receive_report_approved")
    public String fixturesReceiveReportApproved = "";

    @SerializedName("fixtures_receive_report_rejected")
    public String fixturesReceiveReportRejected = "";

    @SerializedName("financial_transfer_approved")
    public String financialTransferApproved = "";

    @SerializedName("financial_transfer_declined")
    public String financialTransferDeclined = "";

    @SerializedName("financial_expense_approved")
    public String financialExpenseApproved = "";

    @SerializedName("financial_expense_declined")
    public String financialExpenseDeclined = "";

    /**
     * currentCities comes from "current_cities", while cities has no annotation and is read from a
     * "cities" key. Gson fills the two lists independently.
     */
    @SerializedName("current_cities")
    public List<City> currentCities;

    @SerializedName("selected_city")
    public String selectedCity = "";

    /**
     * Unlike the String selectedCity, this is a Country object, created empty by the constructor.
     */
    @SerializedName("selected_country")
    public Country selectedCountry ;

    public Brand brand;
    public List<Brand> brands;
    public Country country;
    public List<Country> countries;
    public City city;
    public List<City> cities;

    /**
     * dateformat and timeformat are read from keys spelled exactly like the field names.
     */
    public String dateformat = "";

    public String timeformat = "";

    @SerializedName("country_notifications")
    public List<countryNotifications> countryNotifications;

    public List<Module> modules;

    public UserNotificationsData() {
        currentCities = new ArrayList<>();
        approvalOrders = new ArrayList<>();
        selectedCountry = new Country();
        countryNotifications = new ArrayList<>();
        brand = new Brand();
        brands = new ArrayList<>();
        country = new Country();
        countries = new ArrayList<>();
        city = new City();
        cities = new ArrayList<>();
        modules = new ArrayList<>();
    }

    /**
     * A module is identified by key, shown by label and tied to access_key. Its Setting entries
     * carry setting_key, sub_key, label and value, all empty strings after construction.
     */
    public class Module implements Serializable {
        public String key;
        public String label;
        public String access_key;
        public List<Setting> settings;

        public Module() {
            key = "";
            label = "";
            access_key = "";
            settings = new ArrayList<>();
        }

        public class Setting implements Serializable {
            public String setting_key;
            public String sub_key;
            public String label;
            public String value;

            public Setting() {
                setting_key = "";
                sub_key = "";
                label = "";
                value = "";
            }
        }
    }

    /**
     * The class shares its name with the field holding a list of it; Java keeps type and field
     * names apart, so both resolve. Each entry holds a country's id, name, abbr and its
     * notification value.
     */
    public class countryNotifications implements Serializable {
        @SerializedName("country_id")
        public String countryId;

        public String name;
        public String abbr;
        public String value;

        public countryNotifications() {
            countryId = "";
            name = "";
            abbr = "";
            value = "";
        }
    }
}
