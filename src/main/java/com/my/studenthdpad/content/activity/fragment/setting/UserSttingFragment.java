/*
 * Shows a personal settings form. It fills the name, school, stage, phone and sex fields from
 * stored user values, and offers linked province/city and year/month/day pickers. onCreateView
 * binds every view first and then runs fillUserInfo, initDateSpinners and initCitySpinners, so
 * each later step finds its views already assigned. The month and year listeners rebuild the
 * shared dayList in place and notify dayAdapter. They also cache the picked values in the selected
 * fields, which the day listener reads to build a toast. Choosing a province gives the city
 * spinner a new adapter over that province's city list, found by index. The save and cancel
 * buttons only show a toast.
 */
package com.my.studenthdpad.content.activity.fragment.setting;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 个人设置模块----个人设置 */
public class UserSttingFragment extends Fragment implements View.OnClickListener {
    /**
     * These views are bound once in onCreateView, and every later method and listener reads them,
     * so they must be assigned before fillUserInfo and the init methods run.
     */
    View rootView;
    TextView realNameText, schoolText, stageText, phoneText;
    RadioButton manButton, womanButton;
    Spinner provinceSpinner, citySpinner, yearSpinner, monthSpinner, daySpinner;
    Button saveButton, cancelButton;

    /**
     * The month listener caches the year, month and day, and the province listener caches the
     * province. The day and city listeners read these to build toast text, and they stay null
     * until those listeners first fire.
     */
    String selectedYear, selectedMonth, selectedDay, selectedProvince;
    /**
     * Province names are kept in the order the XML gives them, and index i lines up with
     * cityNames.get(i), which the province listener relies on.
     */
    private List<String> provinceNames;
    /* 每个省一个list */
    private List<List<String>> cityNames;
    /**
     * Each ArrayAdapter keeps a reference to its list. dayList is cleared and refilled in place,
     * so dayAdapter is notified rather than replaced.
     */
    private ArrayAdapter<String> yearAdapter, monthAdapter, dayAdapter;
    /**
     * yearList and monthList are filled once, while dayList is rebuilt on each month or year
     * selection.
     */
    private ArrayList<String> yearList = new ArrayList<>();
    private ArrayList<String> monthList = new ArrayList<>();
    private ArrayList<String> dayList = new ArrayList<String>();

    String sex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_usersetting_fg, container, false);
        realNameText= (TextView) rootView.findViewById(R.id.tv_realname);
        schoolText= (TextView) rootView.findViewById(R.id.tv_school);
        stageText= (TextView) rootView.findViewById(R.id.tv_stagecd);
        phoneText= (TextView) rootView.findViewById(R.id.tv_phonenum);
        manButton = (RadioButton) rootView.findViewById(R.id.btnMan);
        womanButton = (RadioButton) rootView.findViewById(R.id.btnWoman);
        provinceSpinner = (Spinner) rootView.findViewById(R.id.sp_sheng);
        citySpinner = (Spinner) rootView.findViewById(R.id.sp_shi);
        yearSpinner = (Spinner) rootView.findViewById(R.id.sp_year);
        monthSpinner = (Spinner) rootView.findViewById(R.id.sp_month);
        daySpinner = (Spinner) rootView.findViewById(R.id.sp_day);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // All three calls need the bound views, and initCitySpinners also parses the city XML
        // before it builds its adapter.
        fillUserInfo();
        initDateSpinners();
        initCitySpinners();
        return rootView;
    }

    /**
     * Reads the user fields from the store opened by SharedPrefs.init, passing an empty-string
     * default for each, and writes the name, school, stage, phone and sex into the views.
     */
    private void fillUserInfo() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String userid = (String) SharedPrefs.get("username", "");
        String realname = (String) SharedPrefs.get("realname", "");
        String schoolid = (String) SharedPrefs.get("school_id", "");
        sex = (String) SharedPrefs.get("sex", "");
        String birthday = (String) SharedPrefs.get("birthdate", "");
        String phonenum = (String) SharedPrefs.get("phonenum", "");
        String classid = (String) SharedPrefs.get("class_id", "");
        String school = (String) SharedPrefs.get("school", "");
        String stagecd = (String) SharedPrefs.get("stagecd", "");
        realNameText.setText(realname);
        schoolText.setText(school);
        // An empty stage code becomes 0, which matches no case, so stageText keeps its layout
        // text. Codes 2, 3 and 4 map to primary, junior and senior school.
        int stageCode = StrUtils.isNullOrEmpty(stagecd) ? 0 : Integer.parseInt(stagecd);
        switch (stageCode) {
            case 2:
                stageText.setText("小学");
                break;
            case 3:
                stageText.setText("初中");
                break;
            case 4:
                stageText.setText("高中");
                break;
        }
        // A null or empty phone number sets the field to an empty string.
        if (StrUtils.isNullOrEmpty(phonenum)) {
            phoneText.setText("");
        } else {
            phoneText.setText(phonenum + "");
        }
        // Any value other than "1", including the empty default, checks the woman button.
        if(sex.equals("1")) {
            manButton.setChecked(true);
        } else {
            womanButton.setChecked(true);
        }
    }

    /**
     * Builds the year, month and day pickers. The day list depends on both the year and the month,
     * so both of their listeners rebuild it.
     */
    private void initDateSpinners() {
        // 日期选择
        Calendar calendar = Calendar.getInstance();
        // Makes 80 years, from the current year minus 40 up to the current year plus 39. Index 0
        // is the current year minus 40, and index 40, selected below, is the current year.
        for (int i = 0; i < 80; i++) {
            // 默认当前日期在中间
            yearList.add("" + (calendar.get(Calendar.YEAR) - 40 + i));
        }
        yearAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, yearList);
        yearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(40);

        // Months are zero-padded strings 01 to 12. Position i equals the Calendar.MONTH value i,
        // because Calendar months start at 0, and the listener uses the position directly.
        for (int i = 1; i <= 12; i++) {
            monthList.add("" + (i < 10 ? "0" + i : i));
        }
        monthAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, monthList);
        monthAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        dayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, dayList);
        dayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is the month index. The day count comes from getActualMaximum for the
                // chosen year and month; for example, February of a leap year gives 29, so dayList
                // becomes 01 to 29.
                dayList.clear();
                Calendar dateAndTime = Calendar.getInstance();

                // The year is parsed from the selected year string, which is always one of the
                // numeric strings built above.
                int year = Integer.valueOf(yearSpinner.getSelectedItem().toString());
                dateAndTime.set(Calendar.YEAR, year);
                // 先设为1号，避免切换月份时日期溢出到下个月
                dateAndTime.set(Calendar.DAY_OF_MONTH, 1);
                dateAndTime.set(Calendar.MONTH, i);
                int dayCount = dateAndTime
                        .getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int j = 1; j <= dayCount; j++) {
                    dayList.add("" + (j < 10 ? "0" + j : j));
                }

                // Notifying dayAdapter shows the rebuilt list; the year and month lists are not
                // changed here.
                yearAdapter.notifyDataSetChanged();
                monthAdapter.notifyDataSetChanged();
                dayAdapter.notifyDataSetChanged();
                // These values are cached for the day listener's toast. selectedDay is read after
                // the rebuild, so it is whatever item sits at the day spinner's current position
                // in the new list.
                selectedYear = (String) yearSpinner.getSelectedItem();
                selectedMonth = monthSpinner.getSelectedItem().toString();
                selectedDay = (String) daySpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A year change rebuilds the day list for the month that is currently selected.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Calls the month listener directly with the current month position and a null
                // view, and that listener never reads the view.
                monthSpinner.getOnItemSelectedListener().onItemSelected(monthSpinner, null,
                        monthSpinner.getSelectedItemPosition(), 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the day straight from the spinner into a local that shadows the field. It
                // joins the day with the cached year and month in the pattern year年month月day日.
                String selectedDay = (String)daySpinner.getSelectedItem();
                String selectedDate = selectedYear + "年" + selectedMonth + "月"
                        + selectedDay + "日";
                ToastUtil.showToast(getActivity(), selectedDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * loadCityXml must run first, because it creates and fills the provinceNames and cityNames
     * lists that the adapters wrap.
     */
    private void initCitySpinners() {
        loadCityXml();
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinceNames);
        provinceSpinner.setAdapter(adapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i picks the city list parsed for the same province, and each selection
                // replaces the previous city adapter with a new one.
                ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, cityNames.get(i));
                citySpinner.setAdapter(adapter);
                selectedProvince = (String) provinceSpinner.getSelectedItem();
                String selectedCity = (String) citySpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the toast from the cached province followed by 省 and the selected city
                // followed by 市.
                String selectedCity = (String) citySpinner.getSelectedItem();
                ToastUtil.showToast(getActivity(), selectedProvince + "省" + selectedCity + "市");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /** 解析省市数据：pn 为省名，d 为城市，p 结束时收起该省的城市列表 */
    public void loadCityXml() {
        // The pull parser walks events until END_DOCUMENT. Both lists are created on the
        // START_DOCUMENT event, which a fresh parser reports first.
        XmlResourceParser xmlp = getResources().getXml(R.xml.citys_weather);
        try {
            int eventType = xmlp.getEventType();
            List cityNames1 = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    provinceNames = new ArrayList();
                    cityNames = new ArrayList();
                } else if (eventType == XmlPullParser.START_TAG) {
                    String nodeName = xmlp.getName();
                    if ("pn".equals(nodeName)) {
                        // nextText reads the element text and moves to its end tag, and a new city
                        // list then begins for this province.
                        provinceNames.add(xmlp.nextText());
                        cityNames1 = new ArrayList();
                    } else if ("d".equals(nodeName)) {
                        String city = xmlp.nextText();
                        // Each city is added to the list opened by the most recent pn element.
                        cityNames1.add(city);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String nodeName = xmlp.getName();
                    // A closing p element adds that province's city list, which keeps cityNames
                    // indexed the same way as provinceNames.
                    if ("p".equals(nodeName)) {
                        cityNames.add(cityNames1);
                    }
                }
                eventType = xmlp.next();
            }
        } catch (XmlPullParserException e) {
            // A parse failure prints the stack trace and leaves whatever was read so far in the
            // lists.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button only shows a toast, and any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btn_save:
                ToastUtil.showToast(getActivity(), "保存成功！");
                break;
            case R.id.btn_cancel:
                ToastUtil.showToast(getActivity(), "取消！");
                break;
        }
    }
}
