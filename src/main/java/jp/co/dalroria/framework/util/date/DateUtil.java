package jp.co.dalroria.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

/**
 * Date及びCalendar、miliSecondの変換。
 */
public class DateUtil {
  /**
   * 曜日文字列を定義したインターフェースです。
   */
  public interface IDayOfWeek {
    /** 日 */
    public static final String SUNDAY = "日";

    /** 月 */
    public static final String MONDAY = "月";

    /** 火 */
    public static final String TUESDAY = "火";

    /** 水 */
    public static final String WEDNESDAY = "水";

    /** 木 */
    public static final String THURSDAY = "木";

    /** 金 */
    public static final String FRIDAY = "金";

    /** 土 */
    public static final String SATURDAY = "土";

  }

  /**
   * DAY_OF_WEEKの値から日本語表記の曜日を取得します。
   */
  public static String getJapanDayOfWeekFromCalenar(int dayOfWeek) {
    String d = "";
    switch (dayOfWeek) {
    case Calendar.SUNDAY:
      d = IDayOfWeek.SUNDAY;
      break;
    case Calendar.MONDAY:
      d = IDayOfWeek.MONDAY;
      break;
    case Calendar.TUESDAY:
      d = IDayOfWeek.TUESDAY;
      break;
    case Calendar.WEDNESDAY:
      d = IDayOfWeek.WEDNESDAY;
      break;
    case Calendar.THURSDAY:
      d = IDayOfWeek.THURSDAY;
      break;
    case Calendar.FRIDAY:
      d = IDayOfWeek.FRIDAY;
      break;
    case Calendar.SATURDAY:
      d = IDayOfWeek.SATURDAY;
      break;
    default:
      break;
    }

    return d;
  }

  /**
   * Date型から年を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 年
   */
  public static int getYear(Date date) {
    return getYearFromMillis(date.getTime());
  }

  /**
   * Date型から月を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 月
   */
  public static int getMonth(Date date) {
    return getMonthFromMillis(date.getTime());
  }

  /**
   * Date型から日を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 日
   */
  public static int getDay(Date date) {
    return getDayFromMillis(date.getTime());
  }

  /**
   * Date型から時を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 時
   */
  public static int getHour(Date date) {
    return getHourFromMillis(date.getTime());
  }

  /**
   * Date型から分を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 分
   */
  public static int getMinute(Date date) {
    return getMinuteFromMillis(date.getTime());
  }

  /**
   * Date型から秒を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 秒
   */
  public static int getSecond(Date date) {
    return getSecondFromMillis(date.getTime());
  }

  /**
   * Date型からミリ秒を取得します。
   * 
   * @param date
   *          対象の日付
   * @return ミリ秒
   */
  public static int getMilliSecond(Date date) {
    return getMilliSecondFromMillis(date.getTime());
  }

  /**
   * Calendar型から年を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 年
   */
  public static int getYear(Calendar date) {
    return getYearFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型から月を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 月
   */
  public static int getMonth(Calendar date) {
    return getMonthFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型から日を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 日
   */
  public static int getDay(Calendar date) {
    return getDayFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型から時を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 時
   */
  public static int getHour(Calendar date) {
    return getHourFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型から分を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 分
   */
  public static int getMinute(Calendar date) {
    return getMinuteFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型から秒を取得します。
   * 
   * @param date
   *          対象の日付
   * @return 秒
   */
  public static int getSecond(Calendar date) {
    return getSecondFromMillis(date.getTimeInMillis());
  }

  /**
   * Calendar型からミリ秒を取得します。
   * 
   * @param date
   *          対象の日付
   * @return ミリ秒
   */
  public static int getMilliSecond(Calendar date) {
    return getMilliSecondFromMillis(date.getTimeInMillis());
  }

  /**
   * ミリ秒から年を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 年
   */
  public static int getYearFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.YEAR);
  }

  /**
   * ミリ秒から月を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 月
   */
  public static int getMonthFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    // カレンダーの月は０から始まっているので１加算
    return calendar.get(Calendar.MONTH) + 1;
  }

  /**
   * ミリ秒から日を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 日
   */
  public static int getDayFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * ミリ秒から時を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 時
   */
  public static int getHourFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * ミリ秒から分を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 分
   */
  public static int getMinuteFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.MINUTE);
  }

  /**
   * ミリ秒から秒を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 秒
   */
  public static int getSecondFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.SECOND);
  }

  /**
   * ミリ秒を取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return ミリ秒
   */
  public static int getMilliSecondFromMillis(long milli) {
    Calendar calendar = getCalendarFromMillis(milli);
    return calendar.get(Calendar.MILLISECOND);
  }

  /**
   * ミリ秒からカレンダオブジェクトを取得します。
   * 
   * @param milli
   *          対象のミリ秒
   * @return 対象ミリの入ったカレンダオブジェクト
   */
  public static Calendar getCalendarFromMillis(long milli) {
    // カレンダーを取得
    Calendar calendar = Calendar.getInstance();
    // 時間を設定
    calendar.setTimeInMillis(milli);
    return calendar;
  }

  /**
   * 任意の日付から、カレンダーを取得します。
   * 
   * @param year
   *          年
   * @param month
   *          月
   * @param day
   *          日
   * @param hour
   *          時
   * @param minute
   *          分
   * @param second
   *          秒
   * @param millisecond
   *          ミリ秒
   * @return 日時を設定したCalendar
   */
  public static Calendar getCalendarInstance(int year, int month, int day, int hour,
      int minute, int second, int millisecond) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DAY_OF_MONTH, day);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    cal.set(Calendar.MILLISECOND, millisecond);

    return cal;
  }

  /**
   * 文字列を指定フォーマットに従って、日付オブジェクトに変換します。
   * 
   * @param dateStr
   *          日付文字列
   * @param format
   *          日付フォーマット
   * @return 日付オブジェクト
   * @throws BaseException
   *           フォーマット変換エラー
   */
  public static Date stringToDate(String dateStr, String format)
      throws BaseException {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    sdf.setLenient(false);

    try {
      return sdf.parse(dateStr);
    } catch (ParseException e) {
      MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
      MessageInfo mi = manager.getMessageInfo("0006E", new String[] { format });
      throw new BaseException(mi, e);
    }
  }

  /**
   * 日付オブジェクトからフォ－マットに従った文字列を生成します。
   * 
   * @param d
   *          日付
   * @param format
   *          日付フォーマット
   * @return 日付文字列
   */
  public static String dateToString(Date d, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(d).toString();
  }
}
