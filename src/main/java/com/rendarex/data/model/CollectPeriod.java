package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.helper.EventDateHelper;
import com.rendarex.data.util.DateUtil;

import java.util.Date;

import lombok.Data;

/**
 * Collection period with a code, a title and start and end times.
 */
@Data
public class CollectPeriod implements Parcelable {

   @SerializedName(value = "code")
   private String code;

   @SerializedName(value = "title")
   private String title;

   @SerializedName(value = "start_time")
   private String startTime;

   @SerializedName(value = "end_time")
   private String endTime;

   public CollectPeriod() {
   }

   public CollectPeriod(Parcel in) {
      code = in.readString();
      title = in.readString();
      startTime = in.readString();
      endTime = in.readString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(code);
      dest.writeString(title);
      dest.writeString(startTime);
      dest.writeString(endTime);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
      @Override
      public CollectPeriod createFromParcel(Parcel in) {
         return new CollectPeriod(in);
      }

      @Override
      public CollectPeriod[] newArray(int size) {
         return new CollectPeriod[size];
      }
   };

   /**
    * Check if CollectPeriod is still available, comparing given date to endTime field that can be null.
    *
    * @param date Date to check.
    * @param clive Clive event to know when its last date ends.
    * @return true if CollectPeriod is available.
    */
   public boolean isStillAvailable(Date date, CliveEvent clive) {
      if (clive == null) {
         return true;
      }

      // Null clive means no event end to compare against, so the period is treated as open.
      Date lastDate = EventDateHelper.getLastDate(clive).getEndDate();
      if (lastDate == null) {
         return true;
      }

      // Strictly after the event's last end date means closed; strictly before it is open unless
      // that end date falls today, in which case the time-of-day check below decides.
      if (date.after(lastDate)) {
         return false;
      } else if (date.before(lastDate) && !DateUtils.isToday(lastDate.getTime())) {
         return true;
      }

      // Only the time of day is parsed; a missing or unparseable end time counts as unavailable.
      Date endTimeDate = DateUtil.stringToDate(getEndTime(), "HH:mm:ss", false);
      if (endTimeDate == null) {
         return false;
      }
      // Open only while the given time is strictly earlier than the end time; an equal time counts
      // as closed.
      return DateUtil.compareTimes(date, endTimeDate) < 0;
   }

}
