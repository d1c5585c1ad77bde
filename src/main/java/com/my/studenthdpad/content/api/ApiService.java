/*
 * Declares the Retrofit endpoints the app calls. Retrofit turns each method into an HTTP request,
 * with either an RxJava Observable stream or a Call that the caller executes or enqueues itself.
 * Every method except downloadFile posts to the path "/", so the server tells operations apart
 * only by the query map or multipart parts sent. The "urlname" header picks the host:
 * DomainInterceptor maps "base" to AppConfig.domain and "login" to AppConfig.baseUrl, then strips
 * the header before sending. Each response body is converted into the bean named in the return
 * type.
 */
package com.my.studenthdpad.content.api;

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
import com.my.studenthdpad.content.entry.DingZhengTiJiaoAnsweiRsp;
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
import com.my.studenthdpad.content.entry.UploadDraughtRsp;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.WorkShopOperateBean;
import com.my.studenthdpad.content.entry.answerTest.QuestionTiJiaoHistoryFinishRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerJsonHuPingRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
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
import com.my.studenthdpad.content.entry.setting.UploadEditHeadRsp;
import com.my.studenthdpad.content.entry.video.SubjectVideoBean;
import com.my.studenthdpad.content.entry.video.VideoListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * retrofit API
 */
public interface ApiService {

    /**
     * The map goes into the URL query string, not a form body, even though the method is POST.
     * Retrofit throws IllegalArgumentException for a null map or for null keys or values.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<UpdatePasswdRsp> fetchUpdatePasswd(@QueryMap Map<String, String> map);


    /**
     * Method, path and host are the same as the neighbouring calls, so the map content is the only
     * part of the request that selects this operation.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<GetNowBookRsp> fetchNowBook(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<GetBookVersionRsp> fetchBookVersion(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<GetBookRsp> fetchBook(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SaveBookItemRsp> saveBookItem(@QueryMap Map<String, String> map);

    /**
     * The base header routes this through DomainInterceptor to AppConfig.domain, like most calls
     * in this interface.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkRecordBean> fetchPkRecord(@QueryMap Map<String, String> map);

    /**
     * This request has exactly the same shape and response type as fetchErrBookListPage; the two
     * differ only in the map entries callers pass.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<ErrBookListBean> fetchErrBookList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<CdTaskBean> fetchCdTask(@QueryMap Map<String, String> map);


    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Header("RANGE") String start, @Url String url);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<CdSectionListBean> fetchCdSectionList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ChatQuestionRsp> fetchChatQuestion(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<DiscussListBean> fetchDiscussList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ChatPinglunBean> fetchChatComments(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ChatDianzanBean> fetchChatLikes(@QueryMap Map<String, String> map);

    /**
     * BaseBean is the response type for several submit calls here, so the result carries only what
     * that shared bean declares.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<BaseBean> submitAnswer(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    Observable<GetSmartPenDotBean> fetchSmartPenDot(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ChatQuestionListRsp> fetchChatQuestionList(@QueryMap Map<String, String> map);

    /**
     * Identical in annotations, parameters and response type to submitRecordAlt; only the map
     * contents can distinguish them.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<BaseBean> submitRecord(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BaseBean> submitRecordAlt(@QueryMap Map<String, String> map);

    /**
     * Same request shape and response type as fetchErrBookList.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<ErrBookListBean> fetchErrBookListPage(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<CdTeamBean> fetchCdTeam(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<LearnNotesListBean> fetchLearnNotesList(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkMainTreeBean> fetchPkMainTree(@QueryMap Map<String, String> map);

    /**
     * Returns a Call, so nothing is sent until the caller runs execute or enqueue. Only query
     * parameters are sent; no file part is attached.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Call<UploadEditHeadRsp> uploadEditHead(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<MineLearnBean> fetchMineLearn(@QueryMap Map<String, String> map);


    /**
     * startPk below shares this host and path; the map contents decide which step the server
     * performs.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkCreateTrackBean> createPkTrack(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkStartBean> startPk(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<TaskReportBean> fetchTaskReport(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<MainLineChartBean> fetchMainLineChart(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BookStoreListBean> fetchBookStoreList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<WorkShopMsgBean> fetchWorkShopMsg(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<WorkShopOperateBean> operateWorkShop(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BookStorebean> fetchBookStore(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BaseBean> submitSettings(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<StudentRecordBean> fetchStudentRecord(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<VipCanUseBean> fetchVipCanUse(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BookZipbean> fetchBookZip(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<PrimaryErrBookMainBean> fetchPrimaryErrBookMain(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkAlreadyStartBean> fetchPkAlreadyStarted(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BrushSubjectBean> fetchBrushSubject(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    Observable<BrushAnswerPiGaiDetailBean> fetchBrushAnswerDetail(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ErrBookMainBean> fetchErrBookMain(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<MainMsgBean> fetchMainMsg(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<PkAnswerInfoBean> fetchPkAnswerInfo(@QueryMap Map<String, String> map);

    /**
     * Uses the login header, so DomainInterceptor sends it to AppConfig.baseUrl instead of
     * AppConfig.domain.
     */
    @Headers({"urlname:login"})
    @POST("/")
    Observable<UpdateBean> fetchUpdate(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    @Multipart
    Call<UploadSourceImageRsp> uploadSourceImageCall(@Part
                                                             List<MultipartBody.Part> parts);

    /**
     * Sends the same request as uploadSourceImageCall, but as an Observable for RxJava callers.
     */
    @Headers({"urlname:base"})
    @POST("/")
    @Multipart
    Observable<UploadSourceImageRsp> uploadSourceImage(@Part
                                                               List<MultipartBody.Part> parts);

    /**
     * Returns the same ZongheBean as fetchZongheSummary, but goes to the login host, while
     * fetchZongheSummary goes to the base host.
     */
    @Headers({"urlname:login"})
    @POST("/")
    Observable<ZongheBean> fetchZongheReport(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BlindJpushBean> fetchBlindJpush(@QueryMap Map<String, String> map);

    /**
     * A multipart Call like uploadSourceImageCall; the response is parsed as UploadImagesRsp.
     */
    @Headers({"urlname:base"})
    @POST("/")
    @Multipart
    Call<UploadImagesRsp> uploadImagesCall(@Part
                                                   List<MultipartBody.Part> parts);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<GetMainListRsp> fetchMainList(@QueryMap Map<String, String> map);

    /**
     * A multipart upload returned as a Call; the parts list supplies the entire body.
     */
    @Headers({"urlname:base"})
    @POST("/")
    @Multipart
    Call<UploadDraughtRsp> uploadDraughtCall(@Part
                                                     List<MultipartBody.Part> parts);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SubjectBookRsp> fetchSubjectBook(@QueryMap Map<String, String> map);

    /**
     * A multipart Call whose parts, not a query map, carry the submission.
     */
    @Headers({"urlname:base"})
    @POST("/")
    @Multipart
    Call<DingZhengTiJiaoAnsweiRsp> submitDingZhengAnswerCall(@Part
                                                                      List<MultipartBody.Part> parts);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<NoticeBean> fetchNotice(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<InformationPrimaryBean> fetchInformationPrimary(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<NoticeInfoBean> fetchNoticeInfo(@QueryMap Map<String, String> map);

    /**
     * Shares SupplementaryStudyPlanBean with fetchStudyPlanWeekly and fetchStudyPlanMonthly; the
     * three requests differ only in map contents.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<SupplementaryStudyPlanBean> fetchStudyPlanDaily(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<LiftingAnswerAnalysisEntity> fetchLiftingAnalysis(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SupplementaryStudyPlanBean> fetchStudyPlanWeekly(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SupplementaryStudyPlanBean> fetchStudyPlanMonthly(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<InformationBean> fetchInformation(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<BaseBean> submitPreference(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<OverTimeBean> fetchOverTime(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ZongheBean> fetchZongheSummary(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<XueQingBean> fetchXueQing(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<CeYanHistoryBean> fetchCeYanHistory(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SubjectVideoBean> fetchSubjectVideo(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<VideoListBean> fetchVideoList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<AnswerAnalysisEntity> fetchAnswerAnalysis(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ReportResponse> fetchEvaluationReport(@QueryMap Map<String, String> map);


    /**
     * One of three calls routed to AppConfig.baseUrl through the login header; the others are
     * fetchUpdate and fetchZongheReport.
     */
    @Headers({"urlname:login"})
    @POST("/")
    Observable<LoginSuccessRsp> login(@QueryMap Map<String, String> map);


    @Headers({"urlname:base"})
    @POST("/")
    Observable<PeriodKnowledge> fetchPeriodKnowledge(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<AfterClassNowRsp> fetchAfterClassNow(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<AfterClassHistoryRsp> fetchAfterClassHistory(@QueryMap Map<String, String> map);

    /**
     * Identical in every annotation and type to fetchAfterClassQuestionAlt.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<AfterClassQuestionRsp> fetchAfterClassQuestion(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<AfterClassQuestionRsp> fetchAfterClassQuestionAlt(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<HomeworkAssessmentRsp> fetchHomeworkAssessment(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<ShowStudentListRsp> fetchStudentList(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<AnalysisQuestionsRsp> fetchAnalysisQuestions(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<PiGaiAnswerQuestionsRsp> fetchPiGaiAnswerQuestions(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<UploadAnswerJsonHuPingRsp> uploadAnswerJson(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<QuestionTiJiaoHistoryFinishRsp> fetchQuestionHistory(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<PreClassNowRsp> fetchPreClassNow(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<SourseInfoRsp> fetchSourceInfo(@QueryMap Map<String, String> map);

    /**
     * Matches fetchChatQuestionList in shape and response type.
     */
    @Headers({"urlname:base"})
    @POST("/")
    Observable<ChatQuestionListRsp> fetchChatQuestionListAlt(@QueryMap Map<String,String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<RecordTimeCostRsp> fetchRecordTimeCost(@QueryMap Map<String, String> map);

    @Headers({"urlname:base"})
    @POST("/")
    Observable<TabMsgFgRsp> fetchTabMessage(@QueryMap Map<String, String> map);

}
