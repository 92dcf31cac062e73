/*
 * Shows a live process list under a header with CPU and memory gauges. On resume, unless the
 * screen was opened from the CPU notification with a cpu_map_flag extra, a background thread loops
 * while the activity is not finishing and mIsRefreshing is set. Each pass samples total CPU and
 * used memory, posts a 3 second gauge animation from the last values to the new ones, then calls
 * buildData and posts the new rows to the UI thread for sorting and display. onPause clears the
 * flag so the loop stops at its next check. Tapping a type 0 row opens a detail dialog.
 */
package an.sc.clean.act;

import an.sc.clean.adapter.ProcessInfoAdapter;
import an.sc.clean.mgr.AppManager;
import an.sc.clean.u.ProcessDetailDialog;
import an.sc.clean.ut.CpuManager;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppBean;
import com.anti.security.entity.CpuInfoBean;
import com.anti.security.entity.ProcessInfoBean;
import com.anti.security.view.ColorChangeTextView;
import com.anti.security.view.ProcessInfoCircleProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.card.StatisticsLogger;

/**
 * 进程管理界面
 */
public class smproinf extends AppCompatActivity  {
    private ListView mListView;// 进程列表
    /**
     * Volatile because onResume and onPause write it on the UI thread while the refresh thread
     * reads it as its loop condition.
     */
    private volatile boolean mIsRefreshing = false;

    /**
     * 进程列表数据
     */
    private List<ProcessInfoBean> mInfoList;
    private ProcessInfoAdapter mListAdapter;
    private View mProcessView;
    private CheckBox mCheckBox;
    private ProcessInfoCircleProgressBar mCpuProgress;
    private ProcessInfoCircleProgressBar mMemoProgress;
    private ColorChangeTextView tvCpuText, tvMempryText;


    /**
     * Set only in onCreate; when true, onResume starts no refresh, so the gauges and list are not
     * filled by this screen.
     */
    private boolean mOpenedFromNotification = false;

    /**
     * Kept so onResume can tell whether an earlier loop is still alive and reuse it instead of
     * starting a second one.
     */
    private Thread mRefreshThread;

    /**
     * Package name to bean. Cleared in onResume and by buildData, which fills it.
     */
    private Map<String, ProcessInfoBean> mInfoMap;
    private CpuManager mCpuUtils;
    private List<AppBean> mAppBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_info);
        mListView = (ListView) findViewById(R.id.list_view);
        mProcessView = LayoutInflater.from(this).inflate(R.layout.header_process_info, null);
        tvCpuText = (ColorChangeTextView) mProcessView.findViewById(R.id.cpu_text);
        tvMempryText = (ColorChangeTextView) mProcessView.findViewById(R.id.mem_text);
        mCpuProgress = (ProcessInfoCircleProgressBar) mProcessView.findViewById(R.id.cpu_progress_bar);
        mMemoProgress = (ProcessInfoCircleProgressBar) mProcessView.findViewById(R.id.mem_progress_bar);

        String flag = getIntent().getStringExtra("NOTIFICATION_FLAG");
        //是否是点击了 通知栏cpu管理条目
        if ("click_notification_cpu".equals(flag) && getIntent().getSerializableExtra("cpu_map_flag") != null) {
            mOpenedFromNotification = true;
        }

        // Added as a non-selectable header, which shifts every list position by the header count.
        mListView.addHeaderView(mProcessView, null, false);

        mCpuUtils = CpuManager.getInstance();
        mInfoList = new ArrayList<ProcessInfoBean>();
        mListAdapter = new ProcessInfoAdapter(mInfoList, this);
        mListView.setAdapter(mListAdapter);
        mInfoMap = new HashMap<String, ProcessInfoBean>();
        mMemoProgress.setTypeColor(getResources().getColor(R.color.process_info_mem_green));
        tvMempryText.setTypeColor(getResources().getColor(R.color.process_info_mem_green));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps a list position to an mInfoList index. With one header, position 0 is the
                // header and is skipped, and position 3 maps to index 2; positions past the data
                // rows are ignored.
                if (position >= mListView.getHeaderViewsCount() && position < mInfoList.size() + mListView.getHeaderViewsCount()) {
                    ProcessInfoBean info = mInfoList.get(position - mListView.getHeaderViewsCount());

                    // Only type 0 rows open the dialog. buildData sets type to the FLAG_SYSTEM
                    // bit, so 0 means a non-system package, while per-pid CPU rows get type 3.
                    if (info.getType() == 0)
                        new ProcessDetailDialog(smproinf.this, mCpuUtils, info)
                                .show();

                }

            }
        });

        StatisticsLogger.getInstance().logEvent("real_time_page_show ");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mOpenedFromNotification) {

            mIsRefreshing = true;
            // If the earlier thread is still alive, for example paused and resumed during its 10
            // second sleep, setting mIsRefreshing above lets that same loop carry on and no new
            // thread is started.
            if (mRefreshThread == null || !mRefreshThread.isAlive()) {
                // Cleared only while no refresh thread is running, since that thread fills the map.
                mInfoMap.clear();
                // Zeroes the gauges only on the first show, when no rows have been loaded yet.
                if (mInfoList.size() == 0) {
                    tvCpuText.setNumberText(0);
                    tvMempryText.setNumberText(0);
                    mCpuProgress.setProgess(0);
                    mMemoProgress.setProgess(0);
                }
                mRefreshThread = new Thread() {
                    @Override
                    public void run() {
                        // The condition is checked only at the top of each pass, so after onPause
                        // the loop can still finish a whole pass, sleep included, before it ends.
                        while (!isFinishing() && mIsRefreshing) {
                            try {
                                System.currentTimeMillis();
                                totalCpuPercent = mCpuUtils.sampleCpu(false).getTotalCpuPercent();
                                // With rows already shown, the sample is retried up to 20 times at
                                // 50 ms apart, about one second at most, until it is non-zero. On
                                // the first pass, with an empty list, a zero sample falls back to
                                // readTotalCpuPercent(true) instead.
                                if (mInfoList.size() != 0) {
                                    for (int i = 0; i < 20; i++) {
                                        Thread.sleep(50);
                                        totalCpuPercent = mCpuUtils.sampleCpu(false).getTotalCpuPercent();
                                        if (totalCpuPercent != 0)
                                            break;
                                    }
                                    if (totalCpuPercent == 0) {
                                    }
                                } else {
                                    if (totalCpuPercent == 0) {
                                        totalCpuPercent = CpuManager.readTotalCpuPercent(true);
                                    }
                                }
                                totalMemoryPercent = AppManager.getInstance().getUsedMemoryPercent();
                                // Posted to the list view so that the animator is built and run on
                                // the UI thread.
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ValueAnimator valueAnimator = new ValueAnimator();
                                        valueAnimator.setDuration(3000);
                                        // A single placeholder value is enough: the evaluator
                                        // ignores its start and end arguments and computes from
                                        // the fields, so the animator only serves as a 3 second
                                        // fraction ticker.
                                        valueAnimator.setObjectValues("");
                                        valueAnimator.setEvaluator(new TypeEvaluator() {
                                            @Override
                                            public Object evaluate(float fraction, Object startValue, Object endValue) {
                                                // Linear step from the last reading to the new one.
                                                // With last 20, new 60 and fraction 0.5, the gauge
                                                // shows 20 + 40 × 0.5 = 40.
                                                float valueCpu = lastCpuPercent + (totalCpuPercent - lastCpuPercent) * fraction;
                                                float valueMemory = lastMemoryPercent + (totalMemoryPercent - lastMemoryPercent) * fraction;
                                                tvCpuText.setNumberText((int) valueCpu);
                                                tvMempryText.setNumberText((int) valueMemory);
                                                mCpuProgress.setProgess(valueCpu);
                                                mMemoProgress.setProgess(valueMemory);
                                                return null;
                                            }
                                        });
                                        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // At the end the exact new values are drawn and
                                                // stored as the start point of the next pass's
                                                // animation.
                                                lastCpuPercent = totalCpuPercent;
                                                lastMemoryPercent = totalMemoryPercent;
                                                tvCpuText.setNumberText(lastCpuPercent);
                                                tvMempryText.setNumberText(lastMemoryPercent);
                                                mCpuProgress.setProgess(lastCpuPercent);
                                                mMemoProgress.setProgess(lastMemoryPercent);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        valueAnimator.start();
                                    }
                                });

                                // Runs on the background thread and fills mInfoMap, which is why
                                // onResume clears that map only while no refresh thread is alive.
                                final List<ProcessInfoBean> infos = buildData(smproinf.this);
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // mInfoList is the list given to the adapter, so it is
                                        // changed in place on the UI thread and then
                                        // notifyDataSetChanged redraws it.
                                        mInfoList.clear();
                                        mInfoList.addAll(infos);
                                        // Uses ProcessInfoBean's own ordering.
                                        Collections.sort(mInfoList);
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Sets the refresh period: one pass, then 10 seconds of sleep.
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                mRefreshThread.start();
            }
        }

    }

    /**
     * Shared between the refresh thread, which writes the totals, and the UI-thread animator,
     * which reads them and writes the last values.
     */
    int lastCpuPercent, totalCpuPercent;
    int lastMemoryPercent, totalMemoryPercent;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop at its next check instead of interrupting the thread.
        mIsRefreshing = false;
    }

    /**
     * Groups running processes and services by package name into mInfoMap and fills app details
     * from installed packages. It then appends one type 3 row for each pid in CpuManager's CPU info
     * map.
     */
    static List<ProcessInfoBean> buildData(smproinf mContext) {
        List<ProcessInfoBean> items = new ArrayList<ProcessInfoBean>();
        // Each pass groups only what runs now, so an app that has stopped loses its row.
        mContext.mInfoMap.clear();
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> running = mActivityManager.getRunningAppProcesses();
        // Reads at most 500 running services.
        List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager.getRunningServices(500);
        ProcessInfoBean mInfo = null;
//获取当前正在运行的进程  按应用分类
        for (int i = 0; i < running.size(); i++) {
            ActivityManager.RunningAppProcessInfo r = running.get(i);
            // Processes with no package are skipped entirely and are not tracked.
            if (r.pkgList.length <= 0) {
                continue;
            }
            // Takes the first package and keeps the part before any colon, so "com.example:remote"
            // groups under "com.example". An empty name falls back to the process name.
            String packageName = r.pkgList[0];

            if (packageName.contains(":"))
                packageName = packageName.split(":")[0];
            if (TextUtils.isEmpty(packageName))
                packageName = r.processName;

            // Whitelisted packages and this app still have their pids tracked by CpuManager, but
            // they get no row.
            if (Constant.whiteList.contains(packageName) || packageName.equalsIgnoreCase(MyApp.getInstance().getPackageName())) {
                mContext.mCpuUtils.trackPid(r.pid);
                continue;
            }

            mContext.mCpuUtils.trackPid(r.pid);
            // Several processes of one package share one bean, and their pids accumulate in its
            // pid list.
            if (mContext.mInfoMap.containsKey(packageName)) {
                mInfo = mContext.mInfoMap.get(packageName);
            } else {
                mInfo = new ProcessInfoBean();
                mInfo.setpName(packageName);
                mContext.mInfoMap.put(mInfo.getpName(), mInfo);
            }
            List<Integer> pids = mInfo.getPid();
            pids.add(r.pid);
        }
//获取当前正在运行的服务  并按应用分类
        for (int i = 0; i < runningServices.size(); i++) {
            ActivityManager.RunningServiceInfo r = runningServices.get(i);
            String packageName = r.service.getPackageName();
            if (packageName.contains(":"))
                packageName = packageName.split(":")[0];
            // Services are grouped the same way. This loop does not drop this app's own package;
            // that is done later, before rows are added.
            if (Constant.whiteList.contains(packageName)) {
                mContext.mCpuUtils.trackPid(r.pid);
                continue;
            }
            if (mContext.mInfoMap.containsKey(packageName)) {
                mInfo = mContext.mInfoMap.get(packageName);

            } else {
                mInfo = new ProcessInfoBean();
                mInfo.setpName(packageName);
                mContext.mInfoMap.put(mInfo.getpName(), mInfo);
            }
            List<Integer> pids = mInfo.getPid();
            pids.add(r.pid);
        }

//遍历所有已经安装的应用程序  并获取其名称等信息
        PackageManager spm = mContext.getPackageManager();
        List<PackageInfo> list = spm.getInstalledPackages(0);
        for (PackageInfo info : list) {
            // Grouped packages that are not among the installed packages, such as those named from
            // a process-name fallback, never reach items.
            if (mContext.mInfoMap.containsKey(info.packageName)) {
                mInfo = mContext.mInfoMap.get(info.packageName);
            } else {
                continue;
            }

            mInfo.setAppName(info.applicationInfo.loadLabel(spm).toString());
            // CPU percent is taken over all pids gathered for this package.
            mInfo.setPecentCPU(mContext.mCpuUtils.getCpuPercent(mInfo.getPid()));
            mInfo.setVersion(info.versionName);
            mInfo.setInstallTime(info.firstInstallTime);
            // Stores 0 for non-system apps, or the FLAG_SYSTEM bit for system apps.
            mInfo.setType(info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);

            // This reduces to: skip a system app unless its CPU percent is above 0, so idle system
            // apps are hidden and busy ones are shown.
            if (mInfo.isSystemProcess() && (!mInfo.isSystemProcess() || mInfo.getPecentCPU() <= 0)) {
                continue;
            }
            // Drops this app's own row, which the service loop may have created.
            if (mInfo.getpName().equals(MyApp.getInstance().getPackageName()))
                continue;

            items.add(mInfo);
        }

        // CpuManager is given the combined process and service count and the package rows built so
        // far; its CPU info map is then read below.
        mContext.mCpuUtils.collectCpuInfo(mActivityManager, running.size() + runningServices.size(), items, false);
        Map<Integer, CpuInfoBean> map = mContext.mCpuUtils.getCpuInfoMap();
        Set<Integer> integers = map.keySet();
        // Each pid in that map adds one type 3 row that holds only a description, memory size and
        // CPU percent, with no package name.
        for (Integer pid : integers) {
            CpuInfoBean cpu = map.get(pid);
            ProcessInfoBean bean = new ProcessInfoBean();
            bean.setAppName(cpu.getDescribe());
            bean.setMemorySize(cpu.getMemSize());
            bean.setPecentCPU(cpu.getCpuPercent());
            bean.setType(3);
            items.add(bean);
        }


        return items;

    }


}
