/*
 * Binds a list of investment project records to reusable list rows: per row it picks the icons,
 * term unit, split interest rate, scaled amount, badge, and a progress ring and color scheme that
 * depend on the project's status. The constructor and refreshData both store the list through
 * setProjects, so the backing list is never null, and refreshData then asks the list view to
 * redraw. getView recycles rows through a ViewHolder kept in the view's tag, so most branches set
 * both the shown and the hidden state of a view. The type string given at construction decides
 * which icons and badges a row may show. Each row's click area gets a listener that logs an
 * analytics event and then either posts an EventBus notice or opens the detail screen with the
 * project's id, type, minimum amount and title.
 */
package com.zenrario.frbao.main.investment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.InvestmentProjects;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.EnergyRoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 子项目页面共用Adapter
 */
public class InvestmentProjectAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Never null once the constructor has run; a null argument is replaced with an empty list.
     */
    private ArrayList<InvestmentProjects> projects;
    private Context context;
    /**
     * Compared against "0", "1", "3" and "5" in getView, so it must be non-null. "0" shows the
     * project icon and the borrow-type icon, "5" shows the project icon only, and any other value
     * hides both.
     */
    private String type;


    /**
     * Keeps the caller's list reference itself, so later changes to that list show up on the next
     * redraw. A null argument becomes an empty list, so getCount returns 0 instead of throwing. No
     * redraw is triggered here; refreshData does that.
     */
    public void setProjects(ArrayList<InvestmentProjects> projects) {
        if (projects != null) {
            this.projects = projects;
        } else {
            this.projects = new ArrayList<InvestmentProjects>();
        }

    }

    public InvestmentProjectAdapter(Context context, ArrayList<InvestmentProjects> projects, String type) {
        super();
        setProjects(projects);
        this.context = context;
        this.type = type;
        // The inflater comes from the same context that later resolves strings and colors and
        // starts the detail activity.
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Swaps the data, then notifies so visible rows rebind against the new list.
     */
    public void refreshData(ArrayList<InvestmentProjects> projects) {
        setProjects(projects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow a project when a refresh reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row does each findViewById lookup once and caches the results in a holder. A
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.all_item_icon_iv);
            holder.llAllClick = (LinearLayout) convertView.findViewById(R.id.all_item_click_ll);
            holder.llMore = (LinearLayout) convertView.findViewById(R.id.all_item_view_more_ll);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.all_item_title_tv);
            holder.tvPercentOne = (TextView) convertView.findViewById(R.id.all_item_percent_one_tv);
            holder.tvPercentTwo = (TextView) convertView.findViewById(R.id.all_item_percent_two_tv);
            holder.tvTime = (TextView) convertView.findViewById(R.id.all_item_time_tv);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.all_item_money_tv);
            holder.ivPhoneIcon = (ImageView) convertView.findViewById(R.id.all_item_new_phone_icon_iv);
            holder.progressBar = (EnergyRoundProgressBar) convertView.findViewById(R.id.all_item_progress);
            holder.tvTextOne = (TextView) convertView.findViewById(R.id.all_item_progress_text_one_tv);
            holder.tvTextTwo = (TextView) convertView.findViewById(R.id.all_item_progress_text_two_tv);
            holder.ivQi = (ImageView) convertView.findViewById(R.id.all_item_qi_icon_iv);
            holder.viewOne = (TextView) convertView.findViewById(R.id.all_item_view_one);
            holder.viewTwo = (TextView) convertView.findViewById(R.id.all_item_view_two);
            holder.viewThree = (TextView) convertView.findViewById(R.id.all_item_view_three);
            holder.viewFour = (TextView) convertView.findViewById(R.id.all_item_view_four);
            holder.viewFive = (TextView) convertView.findViewById(R.id.all_item_view_five);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // iprojecttype and the status read later are used with equals on the value itself, so both
        // must be non-null or binding throws.
        InvestmentProjects project = projects.get(position);
        String iprojecttype = project.getIprojecttype();
        String iborrowtype = project.getIborrowtype();
        String ipackagetype = project.getIpackagetype();

        // For list type "0", a borrow type of "1" or "2" picks one of two loan-kind icons. Any
        // other borrow type hides that icon.
        if (type.equals("0")) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            // The icon is made visible first, then changeIcon may hide it again for project types
            // it does not know.
            changeIcon(iprojecttype, ipackagetype, holder.ivIcon);
            //当是全部页面时，如果是消费贷和工薪贷显示对应icon
            if ("1".equals(iborrowtype)) {
                holder.ivQi.setVisibility(View.VISIBLE);
                holder.ivQi.setImageResource(R.mipmap.project_item_qi_new);
            } else if ("2".equals(iborrowtype)) {
                holder.ivQi.setVisibility(View.VISIBLE);
                holder.ivQi.setImageResource(R.mipmap.project_item_ge_new);
            } else {
                holder.ivQi.setVisibility(View.GONE);
            }
        } else if (type.equals("5")) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            changeIcon(iprojecttype, ipackagetype, holder.ivIcon);
            holder.ivQi.setVisibility(View.GONE);//钱包不显示iborrowtype
        } else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivQi.setVisibility(View.GONE);
        }


        // The term unit label depends on project type: "1" gets one label, and "3" and "5" share
        // another. Type "2" hides the term number and uses a third label.
        if (iprojecttype.equals("1")) {//根据类型给日期后加单位
            holder.viewFour.setText(context.getResources().getString(R.string.project_item_time_limit_name));
        }
        if (iprojecttype.equals("3") || iprojecttype.equals("5")) {
            holder.viewFour.setText(context.getResources().getString(R.string.project_item_time_limit_day));
        }
        if (iprojecttype.equals("2")) {//活期不显示期限数值
            holder.tvTime.setVisibility(View.GONE);
            holder.viewFour.setText(context.getResources().getString(R.string.project_item_time_limit_live));
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
        }
        //点击
        doAllClick(iprojecttype, holder.llAllClick, project.getSguid(), project.getFmininvestamount(), project.getSprojectname());

        //设置标题和利率
        holder.tvTitle.setText(project.getSprojectname());
        // The base rate is the yearly rate minus the increase, both as percentages. Example:
        // fyearincomerate "0.08" and fincreaserate "0.01" give 8 - 1 = 7 for tvPercentOne and 1
        // for tvPercentTwo.
        String percent =
                GeneralUtils.subtract//相减
                        (GeneralUtils.multiply(project.getFyearincomerate(), "100"),//相乘
                                GeneralUtils.multiply(project.getFincreaserate(), "100"));
        holder.tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(percent, 1));
        holder.tvPercentTwo.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils
                .multiply(project.getFincreaserate(), "100"), 1));
        // The increase rate must parse as a number or Float.valueOf throws. The extra-rate block
        // shows only when that rate is strictly above zero.
        if (Float.valueOf(project.getFincreaserate()) > 0) {//只要大于0 就全部显示
            holder.llMore.setVisibility(View.VISIBLE);
        } else {
            holder.llMore.setVisibility(View.GONE);
        }

        //设置时间
        holder.tvTime.setText(project.getImonthcount());

        //设置金额，万
        if (GeneralUtils.isNotNullOrZeroLenght(project.getFpregrossamount())) {
            String diff = GeneralUtils.subtract(project.getFpregrossamount(), "10000");
            Double difDouble = Double.parseDouble(diff);
            if (difDouble >= 0) {
                holder.tvMoney.setText(GeneralUtils.getDataIfWithZero(
                        GeneralUtils.twoNumberEnd//保留两位小数
                                (Double.valueOf(project.getFpregrossamount()) /
                                        Double.valueOf(10000))));//除
                holder.viewFive.setText(context.getResources().getString(R.string.project_item_total_money_name));
            } else {
                holder.tvMoney.setText(GeneralUtils.getDataIfWithZero(project.getFpregrossamount()));
                holder.viewFive.setText(context.getResources().getString(R.string.yue_immediate_money_yuan));
            }
        }


        //新手标
        if ((type.equals("3") || type.equals("1") || type.equals("0")) &&
                ("1".equals(iprojecttype) || "3".equals(iprojecttype))) {
            if ("1".equals(project.getNoviceProject())) {
                holder.ivPhoneIcon.setVisibility(View.VISIBLE);
                holder.ivPhoneIcon.setImageResource(R.mipmap.project_item_new_person);
            } else if ("1".equals(project.getOnlyMobile())) {
                holder.ivPhoneIcon.setVisibility(View.VISIBLE);
                holder.ivPhoneIcon.setImageResource(R.mipmap.project_item_new_phone);
            } else {
                holder.ivPhoneIcon.setVisibility(View.GONE);
            }
        } else {
            holder.ivPhoneIcon.setVisibility(View.GONE);
        }

        // Status "0" means not yet on sale. The ring is full but painted grey, and the text shows
        // either a countdown or the sale time.
        String status = project.getStatus();
        if (status.equals("0")) {//未开售，显示倒计时或开售时间
            holder.progressBar.setProgress(100);
            String countdown = project.getCountdown();
            holder.tvTextTwo.setVisibility(View.VISIBLE);
            holder.tvTextOne.setTextSize(13);
            // Only a countdown strictly between 0 and 3600 is shown as a countdown. Example:
            // "1800" qualifies, while "3600" or "0" falls through to the sale-date display.
            if (GeneralUtils.isNotNullOrZeroLenght(countdown) && Double.valueOf(countdown) < 3600 && Double
                    .valueOf(countdown) > 0) {
                holder.tvTextOne.setText(GeneralUtils.splitToSecondTime(countdown));
                holder.tvTextTwo.setText(context.getResources().getString(R.string.investment_all_tag_five));
            } else {
                String severTime = project.getServertime();
                if (GeneralUtils.isNotNullOrZeroLenght(severTime)) {
                    String deploydate = project.getDeploydate();
                    // The day difference between server time and deploy date picks the second
                    // line: 0 shows the today label, 1 the tomorrow label, and anything else the
                    // month and day. The first line always shows the deploy hour and minute.
                    int diffDay = GeneralUtils.dayDiffString(severTime, deploydate);
                    if (diffDay == 0) {
                        holder.tvTextOne.setText(GeneralUtils.hourMinute(deploydate));
                        holder.tvTextTwo.setText(context.getResources().getString(R.string.investment_all_tag_today));
                    } else if (diffDay == 1) {
                        holder.tvTextOne.setText(GeneralUtils.hourMinute(deploydate));
                        holder.tvTextTwo.setText(context.getResources().getString(R.string.investment_all_tag_tomorrow));
                    } else {
                        holder.tvTextOne.setText(GeneralUtils.hourMinute(deploydate));
                        holder.tvTextTwo.setText(GeneralUtils.monthDay(deploydate));
                    }
                } else {
                    // Without a server time the day difference cannot be worked out, so two fixed
                    // strings are shown.
                    holder.tvTextOne.setText(context.getResources().getString(R.string.investment_all_tag_three));
                    holder.tvTextTwo.setText(context.getResources().getString(R.string.investment_all_tag_four));
                }
            }

            // Every text color is set again here because a recycled row may come from the
            // greyed-out branch.
            holder.progressBar.setCricleProgressColor(context.getResources().getColor(R.color.white_grey));
            //重新设置颜色
            holder.tvTextOne.setTextColor(context.getResources().getColor(R.color.project_item_submit));
            holder.tvTextTwo.setTextColor(context.getResources().getColor(R.color.project_item_submit));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.register_success_reward));
            holder.tvPercentOne.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.tvPercentTwo.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.viewOne.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewTwo.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewThree.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewFour.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.viewFive.setTextColor(context.getResources().getColor(R.color.register_text));
        } else if (status.equals("1")) {

            //设置百分比
            holder.progressBar.setProgress(Float.valueOf(project.getFprogress()) * 100);
            holder.tvTextOne.setText(context.getResources().getString(R.string.investment_all_tag_one));
            // The text size is set in each status branch, because the greyed branch uses 18 and a
            // recycled row would otherwise keep it.
            holder.tvTextOne.setTextSize(13);
            //设置颜色
            holder.tvTextTwo.setVisibility(View.VISIBLE);
            holder.tvTextTwo.setText(context.getResources().getString(R.string.investment_all_tag_two));
            holder.progressBar.setCricleProgressColor(context.getResources().getColor(R.color.project_item_submit));
            //重新设置颜色
            holder.tvTextOne.setTextColor(context.getResources().getColor(R.color.project_item_submit));
            holder.tvTextTwo.setTextColor(context.getResources().getColor(R.color.project_item_submit));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.register_success_reward));
            holder.tvPercentOne.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.tvPercentTwo.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.viewOne.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewTwo.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewThree.setTextColor(context.getResources().getColor(R.color.home_tab_select));
            holder.viewFour.setTextColor(context.getResources().getColor(R.color.register_text));
            holder.viewFive.setTextColor(context.getResources().getColor(R.color.register_text));
        } else {//其他状态，全部置灰
            // Any status other than "0" or "1" shows a full grey ring with a single larger label.
            // Every text view is greyed out.
            holder.progressBar.setProgress(100);
            holder.tvTextOne.setText(context.getResources().getString(R.string.investment_all_tag_six));
            holder.tvTextOne.setTextSize(18);
            holder.tvTextTwo.setVisibility(View.GONE);
            holder.progressBar.setCricleProgressColor(context.getResources().getColor(R.color.white_grey));
            //重新设置颜色
            holder.tvTextOne.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvTextTwo.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvPercentOne.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvPercentTwo.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.viewOne.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.viewTwo.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.viewThree.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.viewFour.setTextColor(context.getResources().getColor(R.color.white_grey));
            holder.viewFive.setTextColor(context.getResources().getColor(R.color.white_grey));
        }

        return convertView;
    }

    /**
     * 当是全部状态下或者是钱包，吧对应的产品Icon转换
     *
     * @param iprojecttype
     * @param ipackagetype
     * @param ivIcon
     */
    private void changeIcon(String iprojecttype, String ipackagetype, ImageView ivIcon) {
        // Expects the caller to have made ivIcon visible already. Types "1" and "3" get fixed
        // drawables, type "5" takes its drawable from the package type through MoneyUtil, and
        // unknown types hide the icon.
        if ("1".equals(iprojecttype)) {
            ivIcon.setImageResource(R.mipmap.project_item_yue_new);
        } else if ("2".equals(iprojecttype)) {
        } else if ("3".equals(iprojecttype)) {
            ivIcon.setImageResource(R.mipmap.project_item_ding_new);
        } else if ("5".equals(iprojecttype)) {
            ivIcon.setImageResource(MoneyUtil.getIpackageTypeResource(ipackagetype));
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 全部状态下点击条目
     *
     * @param iprojecttype
     * @param llAll
     */
    private void doAllClick(final String iprojecttype, LinearLayout llAll, final String uid, final String
            StartMoney, final String title) {
        // Parameters are final because the anonymous listener captures them, using the values from
        // bind time.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //投资部分点击埋点--悦、鼎
                if ("1".equals(iprojecttype)) {
                    // Analytics events are sent only for project types "1" and "3".
                    MobclickAgent.onEvent(context, "investment_detail_yue");
                } else if ("3".equals(iprojecttype)) {
                    MobclickAgent.onEvent(context, "investment_detail_ding");
                } else if ("5".equals(iprojecttype)) {
                }

                // Type "2" does not open the detail screen; it posts a NoticeEvent tagged
                // "TAG_GO_TO_HUO" on the default EventBus for a subscriber to handle.
                if ("2".equals(iprojecttype)) {
                    EventBus.getDefault().post(new NoticeEvent("TAG_GO_TO_HUO"));
                } else {
                    Intent intentYueDetail = new Intent(context, YueDetailActivity.class);
                    intentYueDetail.putExtra(IntentCode.PROJECT_UID, uid);
                    intentYueDetail.putExtra(IntentCode.PROJECT_TYPE, iprojecttype);
                    intentYueDetail.putExtra(IntentCode.PROJECT_START_MONEY, StartMoney);
                    intentYueDetail.putExtra(IntentCode.PROJECT_START_TITLE, title);
                    // The intent carries no new-task flag, so the adapter's context is expected to
                    // be an Activity.
                    context.startActivity(intentYueDetail);
                }


            }
        });
    }

    /**
     * One holder is created per inflated row and stored in its tag, so recycled rows skip the view
     * lookups.
     */
    private class ViewHolder {
        private ImageView ivIcon;//左icon
        private LinearLayout llAllClick;//点击
        private LinearLayout llMore;//是否有加息
        private TextView tvTitle;//标题
        private TextView tvPercentOne;
        private TextView tvPercentTwo;
        private TextView tvTime;//日期
        private TextView tvMoney;//金额
        /**
         * Inside the progress ring: the countdown, sale time or status label, with tvTextTwo as
         * the second line.
         */
        private TextView tvTextOne;
        private TextView tvTextTwo;
        private ImageView ivPhoneIcon;//新手标
        private ImageView ivQi;//借款类型图标
        /**
         * viewOne to viewThree are colored along with the rate text; viewFour and viewFive carry
         * the unit labels.
         */
        private TextView viewOne;
        private TextView viewTwo;
        private TextView viewThree;
        private TextView viewFour;//期限单位
        private TextView viewFive;//金额单位
        private EnergyRoundProgressBar progressBar;
    }


}
