/*
 * Wraps a lazily built Retrofit ApiService: every public method first calls api(), which builds
 * the service once per ApiClient from RetrofitClient.getRetrofit() and caches it, then forwards
 * its argument unchanged and returns the ApiService's Observable. The shared client from
 * getInstance() keeps that Retrofit's base URL, while a client built with loginHost true uses a
 * copy based on AppConfig.baseUrl. reset() clears the cache, so the next call builds a fresh
 * service, while Observables handed out before the reset keep the service that made them. Building
 * and clearing lock on the client.
 */
package com.my.studenthdpad.content.host;

import com.my.studenthdpad.content.activity.evaluationreport.LiftingAnswerAnalysisEntity;
import com.my.studenthdpad.content.activity.evaluationreport.ReportResponse;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.BlindJpushBean;
import com.my.studenthdpad.content.entry.BookStoreListBean;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.BrushSubjectBean;
import com.my.studenthdpad.content.entry.CdSectionListBean;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.CdTeamBean;
import com.my.studenthdpad.content.entry.ChatDianzanBean;
import com.my.studenthdpad.content.entry.ChatPinglunBean;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;
import com.my.studenthdpad.content.entry.ChatQuestionRsp;
import com.my.studenthdpad.content.entry.DiscussListBean;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.ErrBookMainBean;
import com.my.studenthdpad.content.entry.GetMainListRsp;
import com.my.studenthdpad.content.entry.GetSmartPenDotBean;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;
import com.my.studenthdpad.content.entry.InformationBean;
import com.my.studenthdpad.content.entry.InformationPrimaryBean;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.entry.MainLineChartBean;
import com.my.studenthdpad.content.entry.MainMsgBean;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.entry.NoticeBean;
import com.my.studenthdpad.content.entry.NoticeInfoBean;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.entry.PkAlreadyStartBean;
import com.my.studenthdpad.content.entry.PkAnswerInfoBean;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.entry.PreClassNowRsp;
import com.my.studenthdpad.content.entry.PrimaryErrBookMainBean;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.entry.ShowStudentListRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.StudentRecordBean;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.entry.UpdateBean;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.WorkShopOperateBean;
import com.my.studenthdpad.content.entry.answerTest.QuestionTiJiaoHistoryFinishRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerJsonHuPingRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.entry.learnReport.CeYanHistoryBean;
import com.my.studenthdpad.content.entry.learnReport.TaskReportBean;
import com.my.studenthdpad.content.entry.learnReport.XueQingBean;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.entry.primary.BookStorebean;
import com.my.studenthdpad.content.entry.primary.BookZipbean;
import com.my.studenthdpad.content.entry.setting.GetBookRsp;
import com.my.studenthdpad.content.entry.setting.GetBookVersionRsp;
import com.my.studenthdpad.content.entry.setting.GetNowBookRsp;
import com.my.studenthdpad.content.entry.setting.SaveBookItemRsp;
import com.my.studenthdpad.content.entry.setting.TabMsgFgRsp;
import com.my.studenthdpad.content.entry.setting.UpdatePasswdRsp;
import com.my.studenthdpad.content.entry.video.SubjectVideoBean;
import com.my.studenthdpad.content.entry.video.VideoListBean;
import com.my.studenthdpad.content.api.ApiService;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.network.RetrofitClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Retrofit;

/**
 * The platform's requests as the requesters in data/ make them: each goes to the ApiService built
 * on RetrofitClient's Retrofit, where DomainInterceptor sends it to the login host or the school's
 * domain by its urlname header. getInstance() is shared and rebuilt after reset() (a new login
 * changes the domain); new ApiClient(true) is a one-off client based on the login host, for the
 * calls made before or during login.
 */
public class ApiClient {
    /**
     * Created on the first getInstance() call and never replaced or cleared in this class; reset()
     * clears its service, not the instance.
     */
    private static ApiClient instance;

    /**
     * Fixed at construction: true makes api() rebase the Retrofit on AppConfig.baseUrl, while
     * false keeps the shared Retrofit's base URL.
     */
    private final boolean loginHost;
    /**
     * Cached proxy that is null at first and after reset(); it is read and written only under this
     * object's lock, through api() and reset().
     */
    private ApiService service;

    /**
     * Public, so each new ApiClient(true) has its own cache and builds its own service on first
     * use, apart from the shared instance.
     */
    public ApiClient(boolean loginHost) {
        this.loginHost = loginHost;
    }

    /**
     * Synchronized on the class so that two threads racing on the first call cannot create two
     * instances; the client it creates always has loginHost false.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(false);
        }
        return instance;
    }

    /**
     * Drops the service, so the next call builds it on the current Retrofit.
     */
    public synchronized void reset() {
        // Only the reference is dropped, so a request already built from the old service is not
        // cancelled; clients made with new ApiClient(true) are not touched by resetting the shared
        // one.
        service = null;
    }

    /**
     * Lazy builder behind every wrapper; locking on this keeps concurrent first calls from
     * building two services and keeps a build from interleaving with reset().
     */
    private synchronized ApiService api() {
        if (service == null) {
            // Read at build time rather than at construction, so a call made after reset() picks
            // up whatever RetrofitClient returns at that moment.
            Retrofit retrofit = RetrofitClient.getRetrofit();
            if (loginHost) {
                // newBuilder() copies the shared Retrofit's settings, such as its converters and
                // call factory, and build() makes a separate Retrofit, so only this client sees
                // the changed base URL.
                retrofit = retrofit.newBuilder().baseUrl(AppConfig.baseUrl).build();
            }
            // create() returns a proxy implementing ApiService whose methods follow the
            // declarations in that interface.
            service = retrofit.create(ApiService.class);
        }
        return service;
    }

    /**
     * The only wrapper that takes multipart parts instead of a Map; the list goes to
     * uploadSourceImage as given, so part names and bodies must already be set.
     */
    public Observable<UploadSourceImageRsp> uploadSource(List<MultipartBody.Part> parts) {
        return api().uploadSourceImage(parts);
    }

    /**
     * Like every wrapper below, this passes the Map unchanged, so its keys and values must already
     * be the exact String parameters the endpoint expects; here they go to fetchStudyPlanDaily.
     */
    public Observable<SupplementaryStudyPlanBean> fetchSupplementaryStudyPlan(Map<String, String> map) {
        return api().fetchStudyPlanDaily(map);
    }

    /**
     * Goes to fetchStudyPlanWeekly; wrapper and ApiService names differ here, so trace the
     * endpoint by the ApiService name.
     */
    public Observable<SupplementaryStudyPlanBean> fetchSupplementaryStudyPlanDetail(Map<String, String> map) {
        return api().fetchStudyPlanWeekly(map);
    }

    /**
     * Returns LiftingAnswerAnalysisEntity from fetchLiftingAnalysis, a different entity type from
     * the one fetchAnswerAnalysis returns.
     */
    public Observable<LiftingAnswerAnalysisEntity> fetchLiftingAnswerAnalysis(Map<String, String> map) {
        return api().fetchLiftingAnalysis(map);
    }

    public Observable<ReportResponse> fetchEvaluationReport(Map<String, String> map) {
        return api().fetchEvaluationReport(map);
    }

    public Observable<AnswerAnalysisEntity> fetchAnswerAnalysis(Map<String, String> map) {
        return api().fetchAnswerAnalysis(map);
    }

    public Observable<PeriodKnowledge> fetchPeriodKnowledge(Map<String, String> map) {
        return api().fetchPeriodKnowledge(map);
    }

    public Observable<AfterClassNowRsp> fetchAfterClassNow(Map<String, String> map) {
        return api().fetchAfterClassNow(map);
    }

    public Observable<AfterClassHistoryRsp> fetchAfterClassHistory(Map<String, String> map) {
        return api().fetchAfterClassHistory(map);
    }

    public Observable<AfterClassQuestionRsp> fetchAfterClassQuestion(Map<String, String> map) {
        return api().fetchAfterClassQuestion(map);
    }

    public Observable<ChatQuestionRsp> fetchChatQuestion(Map<String, String> map) {
        return api().fetchChatQuestion(map);
    }

    public Observable<DiscussListBean> fetchDiscussList(Map<String, String> map) {
        return api().fetchDiscussList(map);
    }

    /**
     * Goes to the plural fetchChatComments although the wrapper name is singular, so search
     * ApiService by the plural name.
     */
    public Observable<ChatPinglunBean> fetchChatComment(Map<String, String> map) {
        return api().fetchChatComments(map);
    }

    /**
     * Goes to the plural fetchChatLikes.
     */
    public Observable<ChatDianzanBean> fetchChatLike(Map<String, String> map) {
        return api().fetchChatLikes(map);
    }

    /**
     * The postBase wrappers all return BaseBean but reach different ApiService methods: this one
     * goes to submitRecord, and postBaseStatus goes to submitRecordAlt.
     */
    public Observable<BaseBean> postBaseRecord(Map<String, String> map) {
        return api().submitRecord(map);
    }

    public Observable<BaseBean> postBaseStatus(Map<String, String> map) {
        return api().submitRecordAlt(map);
    }

    public Observable<GetSmartPenDotBean> fetchSmartPenDot(Map<String, String> map) {
        return api().fetchSmartPenDot(map);
    }

    public Observable<ChatQuestionListRsp> fetchChatQuestionList(Map<String, String> map) {
        return api().fetchChatQuestionList(map);
    }

    /**
     * Goes to submitSettings; the BaseBean reply has the same type as the other postBase calls.
     */
    public Observable<BaseBean> postBaseSetting(Map<String, String> map) {
        return api().submitSettings(map);
    }

    public Observable<ErrBookListBean> fetchErrBookList(Map<String, String> map) {
        return api().fetchErrBookList(map);
    }

    public Observable<CdTaskBean> fetchCdTask(Map<String, String> map) {
        return api().fetchCdTask(map);
    }

    public Observable<CdSectionListBean> fetchCdSectionList(Map<String, String> map) {
        return api().fetchCdSectionList(map);
    }

    public Observable<HomeworkAssessmentRsp> fetchHomeworkAssessment(Map<String, String> map) {
        return api().fetchHomeworkAssessment(map);
    }

    public Observable<ShowStudentListRsp> fetchShowStudentList(Map<String, String> map) {
        // Goes to fetchStudentList.
        return api().fetchStudentList(map);
    }

    public Observable<MineLearnBean> fetchMineLearn(Map<String, String> map) {
        return api().fetchMineLearn(map);
    }

    /**
     * Has the same ErrBookListBean reply type as fetchErrBookList but is sent through
     * fetchErrBookListPage, a separate ApiService method.
     */
    public Observable<ErrBookListBean> fetchErrBookListPage(Map<String, String> map) {
        return api().fetchErrBookListPage(map);
    }

    public Observable<CdTeamBean> fetchCdTeam(Map<String, String> map) {
        return api().fetchCdTeam(map);
    }

    public Observable<LearnNotesListBean> fetchLearnNotesList(Map<String, String> map) {
        return api().fetchLearnNotesList(map);
    }

    public Observable<AnalysisQuestionsRsp> fetchAnalysisQuestions(Map<String, String> map) {
        return api().fetchAnalysisQuestions(map);
    }

    /**
     * Returns UpdateBean from fetchUpdate and has nothing to do with postBaseUpdate, which goes to
     * submitPreference.
     */
    public Observable<UpdateBean> fetchUpdate(Map<String, String> map) {
        return api().fetchUpdate(map);
    }

    /**
     * Shares ZongheBean with fetchZongheSummary but goes to fetchZongheReport; the reply arrives
     * as ZongheBean's single data String.
     */
    public Observable<ZongheBean> fetchComprehensiveReport(Map<String, String> map) {
        return api().fetchZongheReport(map);
    }

    public Observable<BlindJpushBean> fetchBlindJpush(Map<String, String> map) {
        return api().fetchBlindJpush(map);
    }

    public Observable<GetMainListRsp> fetchMainList(Map<String, String> map) {
        return api().fetchMainList(map);
    }

    public Observable<PiGaiAnswerQuestionsRsp> fetchPiGaiAnswerQuestions(Map<String, String> map) {
        return api().fetchPiGaiAnswerQuestions(map);
    }

    public Observable<PkMainTreeBean> fetchPkMainTree(Map<String, String> map) {
        return api().fetchPkMainTree(map);
    }

    /**
     * Goes to createPkTrack, and fetchPkStart below goes to startPk, so despite the fetch prefix
     * these two reach ApiService methods named as actions.
     */
    public Observable<PkCreateTrackBean> fetchPkCreateTrack(Map<String, String> map) {
        return api().createPkTrack(map);
    }

    public Observable<PkStartBean> fetchPkStart(Map<String, String> map) {
        return api().startPk(map);
    }

    public Observable<PkAlreadyStartBean> fetchPkAlreadyStart(Map<String, String> map) {
        // Goes to fetchPkAlreadyStarted.
        return api().fetchPkAlreadyStarted(map);
    }

    public Observable<BrushSubjectBean> fetchBrushSubject(Map<String, String> map) {
        return api().fetchBrushSubject(map);
    }

    public Observable<BrushAnswerPiGaiDetailBean> fetchBrushAnswerPiGaiDetail(Map<String, String> map) {
        // Goes to fetchBrushAnswerDetail.
        return api().fetchBrushAnswerDetail(map);
    }

    public Observable<PkAnswerInfoBean> fetchPkAnswerInfo(Map<String, String> map) {
        return api().fetchPkAnswerInfo(map);
    }

    /**
     * Goes to uploadAnswerJson; the reply's DataEntity has no fields, so only ret and msg carry
     * information.
     */
    public Observable<UploadAnswerJsonHuPingRsp> uploadAnswerJsonHuPing(Map<String, String> map) {
        return api().uploadAnswerJson(map);
    }

    /**
     * Goes to fetchQuestionHistory; the reply's data list is null unless it is filled, so callers
     * check it before use.
     */
    public Observable<QuestionTiJiaoHistoryFinishRsp> fetchQuestionTiJiaoHistoryFinish(Map<String, String> map) {
        return api().fetchQuestionHistory(map);
    }

    public Observable<PreClassNowRsp> fetchPreClassNow(Map<String, String> map) {
        return api().fetchPreClassNow(map);
    }

    public Observable<SourseInfoRsp> fetchSourseInfo(Map<String, String> map) {
        // Goes to fetchSourceInfo, which is spelled differently from this wrapper, so search
        // ApiService by that spelling.
        return api().fetchSourceInfo(map);
    }

    /**
     * Second ChatQuestionListRsp wrapper, sent through fetchChatQuestionListAlt rather than
     * fetchChatQuestionList.
     */
    public Observable<ChatQuestionListRsp> fetchChatQuestionListByPage(Map<String, String> map) {
        return api().fetchChatQuestionListAlt(map);
    }

    /**
     * Goes to fetchTabMessage; its reply carries the profile and the anti_addiction counters in
     * one DataEntity.
     */
    public Observable<TabMsgFgRsp> fetchTabMsgFg(Map<String, String> map) {
        return api().fetchTabMessage(map);
    }

    /**
     * Goes to fetchUpdatePasswd; besides ret, the outcome is UpdatePasswdRsp's int status.
     */
    public Observable<UpdatePasswdRsp> updatePasswd(Map<String, String> map) {
        return api().fetchUpdatePasswd(map);
    }

    public Observable<RecordTimeCostRsp> fetchRecordTimeCost(Map<String, String> map) {
        return api().fetchRecordTimeCost(map);
    }

    public Observable<GetBookVersionRsp> fetchBookVersion(Map<String, String> map) {
        return api().fetchBookVersion(map);
    }

    /**
     * Second AfterClassQuestionRsp wrapper, sent through fetchAfterClassQuestionAlt.
     */
    public Observable<AfterClassQuestionRsp> fetchAfterClassQuestionByTask(Map<String, String> map) {
        return api().fetchAfterClassQuestionAlt(map);
    }

    public Observable<GetNowBookRsp> fetchNowBook(Map<String, String> map) {
        return api().fetchNowBook(map);
    }

    public Observable<GetBookRsp> fetchBook(Map<String, String> map) {
        return api().fetchBook(map);
    }

    public Observable<SaveBookItemRsp> saveBookItem(Map<String, String> map) {
        return api().saveBookItem(map);
    }

    public Observable<PkRecordBean> fetchPkRecord(Map<String, String> map) {
        return api().fetchPkRecord(map);
    }

    public Observable<MainMsgBean> fetchMainMsg(Map<String, String> map) {
        return api().fetchMainMsg(map);
    }

    public Observable<NoticeBean> fetchNotice(Map<String, String> map) {
        return api().fetchNotice(map);
    }

    public Observable<NoticeInfoBean> fetchNoticeInfo(Map<String, String> map) {
        return api().fetchNoticeInfo(map);
    }

    public Observable<InformationBean> fetchInformation(Map<String, String> map) {
        return api().fetchInformation(map);
    }

    /**
     * Goes to submitPreference.
     */
    public Observable<BaseBean> postBaseUpdate(Map<String, String> map) {
        return api().submitPreference(map);
    }

    /**
     * Goes to fetchStudyPlanMonthly; it is the third wrapper with the SupplementaryStudyPlanBean
     * reply type, so the type alone does not tell which endpoint answered.
     */
    public Observable<SupplementaryStudyPlanBean> fetchSupplementaryStudyPlanSummary(Map<String, String> map) {
        return api().fetchStudyPlanMonthly(map);
    }

    /**
     * Sends its map through submitAnswer.
     */
    public Observable<BaseBean> postBaseSync(Map<String, String> map) {
        return api().submitAnswer(map);
    }

    public Observable<OverTimeBean> fetchOverTime(Map<String, String> map) {
        return api().fetchOverTime(map);
    }

    public Observable<ErrBookMainBean> fetchErrBookMain(Map<String, String> map) {
        return api().fetchErrBookMain(map);
    }

    public Observable<ZongheBean> fetchZongheSummary(Map<String, String> map) {
        return api().fetchZongheSummary(map);
    }

    public Observable<XueQingBean> fetchXueQing(Map<String, String> map) {
        return api().fetchXueQing(map);
    }

    public Observable<CeYanHistoryBean> fetchCeYanHistory(Map<String, String> map) {
        return api().fetchCeYanHistory(map);
    }

    public Observable<SubjectVideoBean> fetchSubjectVideo(Map<String, String> map) {
        return api().fetchSubjectVideo(map);
    }

    /**
     * Returns the three-level VideoListBean tree, whose levels DataBean, ChildrenBeanX and
     * ChildrenBean each use their own video type.
     */
    public Observable<VideoListBean> fetchVideoList(Map<String, String> map) {
        return api().fetchVideoList(map);
    }

    public Observable<TaskReportBean> fetchTaskReport(Map<String, String> map) {
        return api().fetchTaskReport(map);
    }

    public Observable<MainLineChartBean> fetchMainLineChart(Map<String, String> map) {
        return api().fetchMainLineChart(map);
    }

    public Observable<BookStoreListBean> fetchBookStoreList(Map<String, String> map) {
        return api().fetchBookStoreList(map);
    }

    public Observable<WorkShopMsgBean> fetchWorkShopMsg(Map<String, String> map) {
        return api().fetchWorkShopMsg(map);
    }

    /**
     * Goes to operateWorkShop, an action method, although the wrapper keeps the fetch prefix.
     */
    public Observable<WorkShopOperateBean> fetchWorkShopOperate(Map<String, String> map) {
        return api().operateWorkShop(map);
    }

    public Observable<BookStorebean> fetchBookStore(Map<String, String> map) {
        return api().fetchBookStore(map);
    }

    /**
     * Sends its map through submitAnswer, the same ApiService method postBaseSync uses, so any
     * difference between the two calls lies in the map the caller passes.
     */
    public Observable<BaseBean> postBaseClear(Map<String, String> map) {
        return api().submitAnswer(map);
    }

    public Observable<InformationPrimaryBean> fetchInformationPrimary(Map<String, String> map) {
        return api().fetchInformationPrimary(map);
    }

    public Observable<VipCanUseBean> fetchVipCanUse(Map<String, String> map) {
        return api().fetchVipCanUse(map);
    }

    /**
     * The reply holds a url and a book_id in BookZipbean.DataBean.
     */
    public Observable<BookZipbean> fetchBookZip(Map<String, String> map) {
        return api().fetchBookZip(map);
    }

    public Observable<PrimaryErrBookMainBean> fetchPrimaryErrBookMain(Map<String, String> map) {
        return api().fetchPrimaryErrBookMain(map);
    }

    public Observable<StudentRecordBean> fetchStudentRecord(Map<String, String> map) {
        return api().fetchStudentRecord(map);
    }

    /**
     * Goes to whatever base this client was built on: AppConfig.baseUrl for new ApiClient(true),
     * or the shared Retrofit's base for getInstance(). It does not call reset(), so the shared
     * client keeps its cached service until something resets it.
     */
    public Observable<LoginSuccessRsp> login(Map<String, String> map) {
        return api().login(map);
    }

    /**
     * Goes to fetchSubjectBook and returns SubjectBookRsp; as with every wrapper, the request uses
     * whichever service api() has cached at the moment of the call.
     */
    public Observable<SubjectBookRsp> getSubjectBook(Map<String, String> map) {
        return api().fetchSubjectBook(map);
    }

}
