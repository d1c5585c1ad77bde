/*
 * Declares the contracts between presenters, which start requests from a Map<String, String> of
 * parameters, and views, which receive the parsed result as a bean, a list of DataEntity items or
 * a boolean. Most request methods also take a boolean, named showLoading in the older request
 * methods and refresh in the MapResultCallback family. View-side interfaces extend BaseView, so
 * each view must also supply whatever BaseView declares. Several interfaces only re-extend another
 * under a new name, and default methods in the MapResultCallback family forward their calls to
 * onMapResult. Where two callbacks declare the same signature, one method in a view class
 * satisfies both.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.activity.evaluationreport.EvaluationHistoryThreeLevelStatusBean;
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

import java.util.List;
import java.util.Map;

/**
 * 为每个网络请求定义 Presenter 与 View 回调接口
 */
public class ViewCallbacks {

    /**
     * Nested interfaces are implicitly static, so code refers to each one as ViewCallbacks.Name
     * and never needs a ViewCallbacks instance. Most callbacks deliver one result method after
     * BaseView.onFinish, and a view that implements a callback must provide every method it
     * declares.
     */
    public interface PrimaryErrBookCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Takes the whole response bean. GetBookCallback and the other list callbacks further down
         * instead receive only the DataEntity list taken out of their response.
         */
        void onPrimaryErrBookMain(PrimaryErrBookMainBean result);
    }

    public interface VipCanUseCallback extends com.my.studenthdpad.content.base.BaseView {
        void onVipCanUse(VipCanUseBean result);
    }

    public interface BookZipCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBookZip(BookZipbean result);
    }

    public interface AddTypeCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Delivers a plain BaseBean, as do ActionResultCallback, RequestResultCallback,
         * BaseResultCallback, BaseResultCallback2 and ResponseCallback. Their method names all
         * differ, so a view that implements several of them writes each method separately, and the
         * method that gets called tells it which request finished.
         */
        void onAddType(BaseBean result);
    }

    public interface BookStoreCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBookStore(BookStorebean result);
    }

    public interface WorkShopOperateCallback extends com.my.studenthdpad.content.base.BaseView {
        void onWorkShopOperate(WorkShopOperateBean result);
    }

    public interface WorkShopMsgCallback extends com.my.studenthdpad.content.base.BaseView {
        void onWorkShopMsg(WorkShopMsgBean result);
    }

    public interface BookStoreListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBookStoreList(BookStoreListBean result);
    }

    public interface VideoListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onVideoList(VideoListBean result);
    }

    public interface SubjectVideoCallback extends com.my.studenthdpad.content.base.BaseView {
        void onSubjectVideo(SubjectVideoBean result);
    }

    public interface CeYanHistoryCallback extends com.my.studenthdpad.content.base.BaseView {
        void onCeYanHistory(CeYanHistoryBean result);
    }

    public interface TaskReportCallback extends com.my.studenthdpad.content.base.BaseView {
        void onTaskReport(TaskReportBean result);
    }

    public interface XueQingCallback extends com.my.studenthdpad.content.base.BaseView {
        void onXueQing(XueQingBean result);
    }

    public interface ZongheCallback extends com.my.studenthdpad.content.base.BaseView {
        void onZonghe(ZongheBean result);
    }

    public interface UploadAnswerHuPingPresenter {
        /**
         * The Map carries the request fields, and the boolean is passed through exactly as the
         * caller gives it. The result type that goes with this request, UploadAnswerJsonHuPingRsp,
         * is what UploadAnswerHuPingCallback declares.
         */
        void requestUploadAnswerHuPing(boolean showLoading, Map<String, String> params);
    }

    public interface StudentRecordCallback extends com.my.studenthdpad.content.base.BaseView {
        void onStudentRecord(StudentRecordBean result);
    }

    public interface MainLineChartPresenter {
        /**
         * Has the same shape as most presenters here: one showLoading flag plus the parameter map,
         * and no return value. The outcome can only reach the screen through a callback such as
         * MainLineChartCallback, never as a return value.
         */
        void requestMainLineChart(boolean showLoading, Map<String, String> params);
    }

    public interface MainLineChartCallback extends com.my.studenthdpad.content.base.BaseView {
        void onMainLineChart(MainLineChartBean result);
    }

    public interface OverTimePresenter {
        /**
         * Takes no boolean, unlike most request methods here, so a caller cannot pass a loading or
         * refresh choice. InformationPrimaryPresenter, BooleanResultPresenter and the
         * SupplementaryStudyPlan simple and retry presenters have the same single-argument shape.
         */
        void requestOverTime(Map<String, String> params);
    }

    public interface OverTimeCallback extends com.my.studenthdpad.content.base.BaseView {
        void onOverTime(OverTimeBean result);
    }

    public interface ActionResultCallback extends com.my.studenthdpad.content.base.BaseView {
        void onActionResult(BaseBean result);
    }

    public interface ChatQuestionListCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Receives the whole ChatQuestionListRsp. ChatQuestionItemCallback below receives one
         * ChatQuestionListRsp.DataBean at a time instead.
         */
        void onChatQuestionList(ChatQuestionListRsp result);
    }

    /**
     * Declares nothing of its own, so implementing it needs only BaseView's methods.
     * EmptyViewCallback, BlankViewCallback, PlainViewCallback, SimpleViewCallback, EmptyCallbackDx
     * and RequestCallback have the same shape, but they are separate types: a view that implements
     * one is not an instance of the others.
     */
    public interface EmptyCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    public interface ChatQuestionCallback extends com.my.studenthdpad.content.base.BaseView {
        void onChatQuestion(ChatQuestionRsp result);
    }

    public interface RequestResultCallback extends com.my.studenthdpad.content.base.BaseView {
        void onRequestResult(BaseBean result);
    }

    public interface NoticeInfoCallback extends com.my.studenthdpad.content.base.BaseView {
        void onNoticeInfo(NoticeInfoBean result);
    }

    public interface InformationPrimaryPresenter {
        void requestInformationPrimary(Map<String, String> params);
    }

    public interface InformationPrimaryCallback extends com.my.studenthdpad.content.base.BaseView {
        void onInformationPrimary(InformationPrimaryBean result);
    }

    public interface NoticeCallback extends com.my.studenthdpad.content.base.BaseView {
        void onNotice(NoticeBean result);
    }

    public interface InformationCallback extends com.my.studenthdpad.content.base.BaseView {
        void onInformation(InformationBean result);
    }

    public interface BaseResultPresenter {
        void requestBaseResult(boolean showLoading, Map<String, String> params);
    }

    public interface BaseResultCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBaseResult(BaseBean result);
    }

    public interface MainMsgPresenter {
        void requestMainMsg(boolean showLoading, Map<String, String> params);
    }

    public interface MainMsgCallback extends com.my.studenthdpad.content.base.BaseView {
        void onMainMsg(MainMsgBean result);
    }

    public interface ErrBookMainPresenter {
        void requestErrBookMain(boolean showLoading, Map<String, String> params);
    }

    public interface ErrBookMainCallback extends com.my.studenthdpad.content.base.BaseView {
        void onErrBookMain(ErrBookMainBean result);
    }

    public interface SaveBookItemPresenter {
        void requestSaveBookItem(boolean showLoading, Map<String, String> params);
    }

    public interface SaveBookItemCallback extends com.my.studenthdpad.content.base.BaseView {
        void onSaveBookItem(SaveBookItemRsp result);
    }

    public interface GetBookPresenter {
        void requestBookList(boolean showLoading, Map<String, String> params);
    }

    public interface GetBookCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Receives List<GetBookRsp.DataEntity> rather than the GetBookRsp wrapper, so nothing else
         * in that response reaches the view through this method. This contract does not say
         * whether an empty result comes as an empty list or as null, so an implementation should
         * handle both. NowBookListCallback and BookVersionCallback follow the same pattern.
         */
        void onBookList(List<GetBookRsp.DataEntity> result);
    }

    public interface NowBookListPresenter {
        void requestNowBookList(boolean showLoading, Map<String, String> params);
    }

    public interface NowBookListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onNowBookList(List<GetNowBookRsp.DataEntity> result);
    }

    public interface BookVersionPresenter {
        void requestBookVersionList(boolean showLoading, Map<String, String> params);
    }

    public interface BookVersionCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBookVersionList(List<GetBookVersionRsp.DataEntity> result);
    }

    public interface RecordTimeCostCallback extends com.my.studenthdpad.content.base.BaseView {
        void onRecordTimeCost(RecordTimeCostRsp result);
    }

    public interface RecordTimeCostPresenter {
        void requestRecordTimeCost(boolean showLoading, Map<String, String> params);
    }

    public interface RecordTimeCostResultCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Has the same parameter type as onRecordTimeCost in RecordTimeCostCallback but a
         * different name. One view can therefore implement both interfaces and still tell which
         * path produced the RecordTimeCostRsp. RecordResourceCallback inherits this method.
         */
        void onRecordTimeCost2(RecordTimeCostRsp result);
    }

    public interface UpdatePasswdPresenter {
        void requestUpdatePasswd(boolean showLoading, Map<String, String> params);
    }

    public interface UpdatePasswdCallback extends com.my.studenthdpad.content.base.BaseView {
        void onUpdatePasswd(UpdatePasswdRsp result);
    }

    public interface TabMsgPresenter {
        void requestTabMsg(boolean showLoading, Map<String, String> params);
    }

    public interface TabMsgCallback extends com.my.studenthdpad.content.base.BaseView {
        void onTabMsg(TabMsgFgRsp result);
    }

    public interface ZonghePresenter {
        void requestZonghe(boolean showLoading, Map<String, String> params);
    }

    public interface ZongheResultCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Has exactly the same signature as onZonghe in ZongheCallback. A class that implements
         * both interfaces writes a single method that answers both, and it cannot tell from the
         * call alone which interface the caller used.
         */
        void onZonghe(ZongheBean result);
    }

    public interface UpdatePresenter {
        void requestUpdate(boolean showLoading, Map<String, String> params);
    }

    public interface UpdateCallback extends com.my.studenthdpad.content.base.BaseView {
        void onUpdate(UpdateBean result);
    }

    public interface ChatQuestionItemCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Receives one list item instead of a whole response, plus a boolean first that rides with
         * it. The contract gives no meaning to first beyond its name, so callers and implementers
         * have to agree on it themselves.
         */
        void onChatQuestionItem(ChatQuestionListRsp.DataBean item, boolean first);
    }

    public interface SourseInfoPresenter {
        void requestSourseInfo(boolean showLoading, Map<String, String> params);

        /**
         * Declares onDestroy next to the request. The same pairing appears in
         * PreClassNowPresenter, BrushSubjectPresenter, BrushAnswerPiGaiPresenter,
         * HomeworkAssessmentPresenter, AfterClassHistoryPresenter, AfterClassNowPresenter,
         * SubjectBookPresenter and MapResultDestroyCallback. What onDestroy releases is left
         * entirely to the implementation.
         */
        void onDestroy();
    }

    public interface SourseInfoCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Delivers the response together with a boolean flag, so an implementation must accept
         * both arguments even when it ignores the flag.
         */
        void onSourseInfo(SourseInfoRsp result, boolean flag);
    }

    public interface PreClassNowPresenter {
        void onDestroy();

        void requestPreClassNow(boolean showLoading, Map<String, String> params);
    }

    public interface PreClassNowCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Requires two methods: one receives the extracted DataEntity list and the other the whole
         * PreClassNowRsp. A view must implement both even if it uses only one.
         * TijiaoHistoryCallback, HomeworkAssessmentCallback, AfterClassHistoryCallback and
         * AfterClassNowCallback are split the same way.
         */
        void onPreClassNowList(List<PreClassNowRsp.DataEntity> result);
        void onPreClassNow(PreClassNowRsp result);
    }

    public interface TijiaoHistoryPresenter {
        void requestTijiaoHistory(boolean showLoading, Map<String, String> params);
    }

    public interface TijiaoHistoryCallback extends com.my.studenthdpad.content.base.BaseView {
        void onTijiaoHistory(QuestionTiJiaoHistoryFinishRsp result);
        void onTijiaoHistoryList(List<QuestionTiJiaoHistoryFinishRsp.DataEntity> result);
    }

    /**
     * Extending MapResultCallback means an implementer also writes onMapResult. That gives this
     * presenter two request entry points: requestBrushAnswerPiGaiDetail with showLoading, and
     * onMapResult with refresh. Nothing declared here ties the two together.
     * LearnNotesListPresenter has the same double shape.
     */
    public interface BrushAnswerPiGaiPresenter extends MapResultCallback {
        void requestBrushAnswerPiGaiDetail(boolean showLoading, Map<String, String> params);

        void onDestroy();
    }

    public interface PkAnswerInfoCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkAnswerInfo(PkAnswerInfoBean result);
    }

    public interface SupplementaryStudyPlanCallback extends com.my.studenthdpad.content.base.BaseView {
        void onSupplementaryStudyPlan(SupplementaryStudyPlanBean result);
    }

    public interface BrushAnswerPiGaiCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean result);
    }

    public interface UploadAnswerHuPingCallback extends com.my.studenthdpad.content.base.BaseView {
        void onUploadAnswerHuPing(UploadAnswerJsonHuPingRsp result);
    }

    public interface BrushSubjectPresenter {
        void requestBrushSubject(boolean showLoading, Map<String, String> params);

        void onDestroy();
    }

    public interface BrushSubjectCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBrushSubject(BrushSubjectBean result);
    }

    public interface PkAlreadyStartPresenter {
        void requestPkAlreadyStart(boolean showLoading, Map<String, String> params);
    }

    public interface PkAlreadyStartCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkAlreadyStart(PkAlreadyStartBean result);
    }

    public interface EmptyViewCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    public interface PkStartPresenter {
        void requestPkStart(boolean showLoading, Map<String, String> params);
    }

    public interface PkStartCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkStart(PkStartBean result);
    }

    public interface BlankViewCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    public interface PkCreateTrackPresenter {
        void requestPkCreateTrack(boolean showLoading, Map<String, String> params);
    }

    public interface PkCreateTrackCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkCreateTrack(PkCreateTrackBean result);
    }

    public interface PkMainTreePresenter {
        void requestPkMainTree(boolean showLoading, Map<String, String> params);
    }

    public interface PkMainTreeCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkMainTree(PkMainTreeBean result);
    }

    public interface PiGaiAnswerQuestionsCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPiGaiAnswerQuestions(PiGaiAnswerQuestionsRsp result);
    }

    public interface LearnNotesListPresenter extends MapResultCallback {
        void requestLearnNotesList(boolean showLoading, Map<String, String> params);
    }

    public interface LearnNotesListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onLearnNotesList(LearnNotesListBean result);
    }

    public interface AnalysisQuestionsPresenter {
        void requestAnalysisQuestions(boolean showLoading, Map<String, String> params);
    }

    public interface AnalysisQuestionsCallback extends com.my.studenthdpad.content.base.BaseView {
        void onAnalysisQuestionsList(List<AnalysisQuestionsRsp.DataEntity> result);
    }

    public interface CdTeamPresenter {
        void requestCdTeamList(boolean showLoading, Map<String, String> params);
    }

    public interface CdTeamCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Like the other list callbacks, this receives only the entity list. The parameter is
         * named list, but it has the same role as result elsewhere.
         */
        void onCdTeamList(List<CdTeamBean.DataEntity> list);
    }

    public interface ErrBookListPresenter {
        void requestErrBookList(boolean showLoading, Map<String, String> params);
    }

    public interface ErrBookListCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Has the same signature as onErrBookListEntities in ErrBookListDetailCallback, so a view
         * that implements both interfaces serves them with one method.
         */
        void onErrBookListEntities(ErrBookListBean.DataEntities result);
    }

    public interface MineLearnPresenter {
        void requestMineLearn(boolean showLoading, Map<String, String> params);
    }

    public interface MineLearnCallback extends com.my.studenthdpad.content.base.BaseView {
        void onMineLearn(MineLearnBean result);
    }

    public interface ShowStudentListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onShowStudentList(ShowStudentListRsp result);
    }

    public interface HomeworkAssessmentPresenter {
        void onDestroy();

        void requestHomeworkAssessment(boolean showLoading, Map<String, String> params);
    }

    public interface HomeworkAssessmentCallback extends com.my.studenthdpad.content.base.BaseView {
        void onHomeworkAssessmentList(List<HomeworkAssessmentRsp.DataEntity> result);
        void onHomeworkAssessment(HomeworkAssessmentRsp result);
    }

    public interface PlainViewCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    public interface CdSectionCallback extends com.my.studenthdpad.content.base.BaseView {
        void onCdSection(CdSectionListBean.DataEntity result);
    }

    public interface CdTaskCallback extends com.my.studenthdpad.content.base.BaseView {
        void onCdTaskList(List<CdTaskBean.DataEntity> result);
    }

    public interface ErrBookListDetailPresenter {
        void requestErrBookListDetail(boolean showLoading, Map<String, String> params);
    }

    public interface ErrBookListDetailCallback extends com.my.studenthdpad.content.base.BaseView {
        void onErrBookListEntities(ErrBookListBean.DataEntities result);
        /**
         * Adds a second method that receives the whole ErrBookListBean alongside the DataEntities
         * method. ErrBookListResultCallback, which extends this interface, therefore also requires
         * both methods.
         */
        void onErrBookList(ErrBookListBean result);
    }

    public interface SimpleViewCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    public interface MainListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onMainList(GetMainListRsp result);
    }

    public interface BlindJpushPresenter {
        void requestBlindJpush(boolean showLoading, Map<String, String> params);
    }

    public interface BlindJpushCallback extends com.my.studenthdpad.content.base.BaseView {
        void onBlindJpush(BlindJpushBean result);
    }

    public interface PkRecordCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPkRecord(PkRecordBean result);
        /**
         * Declares error(Throwable). This is the only interface in this class with a Throwable
         * parameter, so a view that implements it must supply this failure method in addition to
         * whatever BaseView requires.
         */
        void error(Throwable e);
    }

    /**
     * A reply with ret 200 comes through onAfterClassQuestionB and any other ret through
     * onAfterClassQuestionC, with the same response type. onAfterClassQuestion has the same
     * signature as in AfterClassQuestionResultCallback, and one implementation answers both.
     */
    public interface AfterClassQuestionCallback extends com.my.studenthdpad.content.base.BaseView {
        void onAfterClassQuestion(AfterClassQuestionRsp result);
        void onAfterClassQuestionB(AfterClassQuestionRsp result);
        void onAfterClassQuestionC(AfterClassQuestionRsp result);
    }

    public interface AfterClassQuestionPresenter {
        void requestAfterClassQuestion(boolean showLoading, Map<String, String> params);
    }

    public interface AfterClassQuestionResultCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Declares only the single-result method, so a view that needs none of the other
         * AfterClassQuestionCallback methods can implement this narrower interface instead.
         */
        void onAfterClassQuestion(AfterClassQuestionRsp result);
    }

    public interface AfterClassHistoryPresenter {
        void requestAfterClassHistory(boolean showLoading, Map<String, String> params);

        void onDestroy();
    }

    public interface AfterClassHistoryCallback extends com.my.studenthdpad.content.base.BaseView {
        void onAfterClassHistoryList(List<AfterClassHistoryRsp.DataEntity> result);
        void onAfterClassHistory(AfterClassHistoryRsp result);
    }

    public interface AfterClassNowPresenter {
        void requestAfterClassNow(boolean showLoading, Map<String, String> params);

        void onDestroy();
    }

    public interface AfterClassNowCallback extends com.my.studenthdpad.content.base.BaseView {
        void onAfterClassNowList(List<AfterClassNowRsp.DataEntity> result);
        void onAfterClassNow(AfterClassNowRsp result);
    }

    public interface SubjectBookPresenter {
        void requestSubjectBookList(boolean showLoading, Map<String, String> params);

        void onDestroy();
    }

    public interface SubjectBookCallback extends com.my.studenthdpad.content.base.BaseView {
        void onSubjectBookList(List<SubjectBookRsp.DataEntity> result);
    }

    public interface PeriodKnowledgeCallback extends com.my.studenthdpad.content.base.BaseView {
        void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> result);
    }

    public interface LoginSuccessCallback extends com.my.studenthdpad.content.base.BaseView {
        void onLoginSuccess(LoginSuccessRsp result);
        /**
         * Delivers the same LoginSuccessRsp type as onLoginSuccess under a different name. An
         * implementer must write both methods, and the method called tells it which path delivered
         * the response.
         */
        void onLoginSuccessRetry(LoginSuccessRsp result);
    }

    public interface EvaluationReportCallback extends com.my.studenthdpad.content.base.BaseView {
        void onEvaluationReport(ReportResponse result);
    }

    public interface BooleanResultPresenter {
        void requestBooleanResult(Map<String, String> params);
    }

    public interface BooleanCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Receives a primitive boolean, so there is never a null result to handle, only true or
         * false.
         */
        void onBoolean(boolean flag);
    }

    public interface AnswerAnalysisPresenter {
        /**
         * The only request entry point here is named onMap. It takes just the parameter map, with
         * no loading or refresh flag.
         */
        void onMap(Map<String, String> params);
    }

    public interface AnswerAnalysisCallback extends com.my.studenthdpad.content.base.BaseView {
        void onAnswerAnalysis(AnswerAnalysisEntity result);
    }

    public interface LiftingAnswerAnalysisPresenter {
        void requestLiftingAnswerAnalysis(Map<String, String> params);

        /**
         * Sits beside requestLiftingAnswerAnalysis with an identical parameter list. Only the
         * method chosen separates a first load from a refresh, and an implementer must provide
         * both.
         */
        void refreshLiftingAnswerAnalysis(Map<String, String> params);
    }

    public interface LiftingAnswerAnalysisCallback extends com.my.studenthdpad.content.base.BaseView {
        void onLiftingAnswerAnalysis(LiftingAnswerAnalysisEntity result);
    }

    public interface EvaluationHistoryCallback extends com.my.studenthdpad.content.base.BaseView {
        void onEvaluationHistory(EvaluationHistoryThreeLevelStatusBean result);
    }

    public interface EvaluationHistoryPresenter {}

    public interface SupplementaryStudyPlanSimplePresenter {
        void requestSupplementaryStudyPlan(Map<String, String> params);
    }

    public interface SupplementaryStudyPlanSimpleCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * SupplementaryStudyPlanBean arrives through three differently named methods:
         * onSupplementaryStudyPlan, onSupplementaryStudyPlan2 and onSupplementaryStudyPlanRetry.
         * One view can implement all three interfaces and still know which request produced the
         * bean.
         */
        void onSupplementaryStudyPlan2(SupplementaryStudyPlanBean result);
    }

    public interface SupplementaryStudyPlanRetryPresenter {
        void requestSupplementaryStudyPlanRetry(Map<String, String> params);
    }

    public interface SupplementaryStudyPlanRetryCallback extends com.my.studenthdpad.content.base.BaseView {
        /**
         * Pairs with SupplementaryStudyPlanRetryPresenter in the same map-only shape as the simple
         * variant above.
         */
        void onSupplementaryStudyPlanRetry(SupplementaryStudyPlanBean result);
    }

    public interface DiscussListCallback extends com.my.studenthdpad.content.base.BaseView {
        void onDiscussList(DiscussListBean result);
    }

    public interface SmartPenDotCallback extends com.my.studenthdpad.content.base.BaseView {
        void onSmartPenDot(GetSmartPenDotBean result);
    }

    public interface ResponseCallback extends com.my.studenthdpad.content.base.BaseView {
        void onResponse(BaseBean result);
    }

    public interface ChatPinglunCallback2 extends com.my.studenthdpad.content.base.BaseView {
        /**
         * ChatPinglunBean reaches views through onChatPinglun, onChatPinglun2 and onChatPinglun3,
         * each in its own interface. The A, B and Cz subinterfaces further down add nothing beyond
         * the method of their parent.
         */
        void onChatPinglun2(ChatPinglunBean result);
    }

    public interface ChatPinglunCallback3 extends com.my.studenthdpad.content.base.BaseView {
        void onChatPinglun3(ChatPinglunBean result);
    }

    public interface BaseResultCallback2 extends com.my.studenthdpad.content.base.BaseView {
        /**
         * A second BaseBean callback with its own method name, so one view can implement it
         * together with BaseResultCallback without the two results colliding.
         */
        void onBaseResult2(BaseBean result);
    }

    public interface ChatDianzanCallback extends com.my.studenthdpad.content.base.BaseView {
        void onChatDianzan(ChatDianzanBean result);
    }

    public interface ChatPinglunCallback extends com.my.studenthdpad.content.base.BaseView {
        void onChatPinglun(ChatPinglunBean result);
    }

    /**
     * The request side of most presenters: one request built from params; refresh tells a reload
     * from a next page. The presenter interfaces below extend it, and a name a screen calls in
     * another form is a default method onto onMapResult.
     */
    public interface MapResultCallback {
        void onMapResult(boolean refresh, Map<String, String> params);
    }

    /**
     * Adds onDestroy to the single onMapResult entry point. MapResultDestroyCallbackT and
     * SourseInfoListPresenter extend it without adding anything, so their implementers write
     * exactly these two methods.
     */
    public interface MapResultDestroyCallback extends MapResultCallback {
        void onDestroy();
    }

    public interface MapResultDestroyCallbackT extends MapResultDestroyCallback {
    }

    public interface IWorkShopMsgPresenter extends MapResultCallback {
        /**
         * A call such as getWorkShopMsg(true, params) goes straight to onMapResult(true, params),
         * so an implementer writes only onMapResult. Overriding getWorkShopMsg would stop calls
         * made through that name from reaching onMapResult.
         */
        default void getWorkShopMsg(boolean refresh, Map<String, String> params) {
            onMapResult(refresh, params);
        }
    }

    /**
     * Adds nothing to MapResultCallback. ErrBookListRequest extends it in turn, so an
     * ErrBookListRequest object can be passed wherever an ErrBookListLoader or a MapResultCallback
     * is expected.
     */
    public interface ErrBookListLoader extends MapResultCallback {
    }

    public interface ErrBookListRequest extends ErrBookListLoader {
    }

    /**
     * Inherits both onErrBookListEntities and onErrBookList, so an implementer must write both.
     */
    public interface ErrBookListResultCallback extends ErrBookListDetailCallback {
    }

    /**
     * Adds no members, so everything an implementer must supply is whatever IErrBookMainPresenter
     * declares.
     */
    public interface ErrBookMainRequest extends com.my.studenthdpad.content.mvp.contract.base.IErrBookMainPresenter {
    }

    public interface ISourseInfoPresenter extends MapResultCallback {
        /**
         * Forwards loadSourseInfo(refresh, params) to onMapResult unchanged. A caller using either
         * name ends up in the same implementation.
         */
        default void loadSourseInfo(boolean refresh, Map<String, String> params) {
            onMapResult(refresh, params);
        }
    }

    public interface IAnalysisQuestionsPresenter extends MapResultCallback {
    }

    public interface BookStoreListRequest extends MapResultCallback {
    }

    public interface CdTeamLoader extends MapResultCallback {
    }

    public interface ChatPinglunCallbackA extends ChatPinglunCallback2 {
    }

    public interface ChatPinglunCallbackB extends ChatPinglunCallback3 {
    }

    public interface ChatPinglunCallbackCz extends ChatPinglunCallback {
    }

    public interface EmptyCallbackDx extends com.my.studenthdpad.content.base.BaseView {
    }

    /**
     * Extends AfterClassHistoryPresenter rather than MapResultCallback, unlike the other
     * I-prefixed presenters. Its implementers therefore write requestAfterClassHistory and
     * onDestroy, not onMapResult.
     */
    public interface IAfterClassHistoryPresenter extends AfterClassHistoryPresenter {
    }

    public interface LearnNotesListLoader extends MapResultCallback {
        /**
         * Forwards loadNotes to onMapResult. A class implementing both this and
         * LearnNotesListPresenter writes one onMapResult that serves both interfaces.
         */
        default void loadNotes(boolean refresh, Map<String, String> params) {
            onMapResult(refresh, params);
        }
    }

    public interface MineLearnRequest extends MapResultCallback {
    }

    public interface PkCreateTrackRequest extends MapResultCallback {
    }

    public interface PkMainTreeRequest extends MapResultCallback {
    }

    /**
     * Adds nothing to RecordTimeCostResultCallback, so its implementers receive results only
     * through onRecordTimeCost2.
     */
    public interface RecordResourceCallback extends RecordTimeCostResultCallback {
    }

    public interface RecordResourcePresenter extends MapResultCallback {
    }

    public interface RequestCallback extends com.my.studenthdpad.content.base.BaseView {
    }

    /**
     * Inherits onMapResult and onDestroy from MapResultDestroyCallback and adds nothing.
     */
    public interface SourseInfoListPresenter extends MapResultDestroyCallback {
    }

    /**
     * The request-side counterpart of TabMsgPresenter, but in the onMapResult form. The two are
     * unrelated types, so a class that implements both must write requestTabMsg and onMapResult
     * separately. UpdateRequest and ZongheRequest relate to UpdatePresenter and ZonghePresenter
     * the same way.
     */
    public interface TabMsgRequest extends MapResultCallback {
    }

    public interface UpdateRequest extends MapResultCallback {
    }

    public interface ZongheRequest extends MapResultCallback {
    }
}
