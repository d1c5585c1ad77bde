/*
 * Each method here wraps one ApiClient request in an RxJava Observer and turns the stream's events
 * into calls on a BaseCallback: onStart when subscribed, onSuccess for a non-null response,
 * onError for failures, onFinish on completion. Every method has the same shape: a one-slot array
 * keeps the Disposable handed to onSubscribe so it can be returned, the request map goes to an
 * ApiClient method unchanged, and subscribeOn moves the upstream subscription onto the Android
 * main thread. In all but fetchPkAlreadyStart, a response whose ret is 411 also triggers the
 * callback's onError. No state is shared between calls; each call builds its own Observer and
 * array, so calls may overlap freely.
 */
package com.my.studenthdpad.content.data.login;

import com.my.studenthdpad.content.activity.evaluationreport.LiftingAnswerAnalysisEntity;
import com.my.studenthdpad.content.activity.evaluationreport.ReportResponse;
import com.my.studenthdpad.content.base.BaseCallback;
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
import com.my.studenthdpad.content.host.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Subscribes to the API requests and forwards the results to a callback.
 * A non-null response is always passed to onSuccess; when its ret is 411
 * the callback's onError also receives an "outline" error.
 */
public class RemoteRequests {

    /**
     * Requests a SupplementaryStudyPlanBean through the shared ApiClient instance and returns the
     * Disposable the caller can dispose to cancel the subscription. Traced: a response with ret 0
     * yields onStart, onSuccess, onFinish; a response with ret 411 yields onStart, onSuccess,
     * onError("outline"), onFinish; a network failure yields onStart, onError and nothing more.
     */
    public Disposable fetchSupplementaryStudyPlan(BaseCallback<SupplementaryStudyPlanBean> callback, Map<String, String> map) {
        // A one-slot array rather than a plain local, because the anonymous Observer below may
        // only capture effectively final locals; the array reference stays final while its single
        // slot is written later in onSubscribe.
        Disposable[] disposables = new Disposable[1];
        // subscribeOn moves the upstream subscription, and so the start of the request, onto the
        // Android main thread; no observeOn is applied here, so the callback methods run on
        // whatever thread the ApiClient Observable emits on.
        ApiClient.getInstance().fetchSupplementaryStudyPlan(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SupplementaryStudyPlanBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored here because the Disposable only exists once the subscription is made;
                // the enclosing method reads this slot to build its return value.
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(SupplementaryStudyPlanBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            // Helper local to this anonymous Observer and called only from onNext; it is not part
            // of the Observer interface, so nothing outside this method can reach it.
            public void handleResponse(SupplementaryStudyPlanBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // The ret check runs after onSuccess, so a 411 response is first delivered as
                    // data and then also reported as an error; a callback must cope with receiving
                    // both for the same response.
                    if (baseBean.getRet() == 411) {
                        // Calls this Observer's own onError directly, not through RxJava, so the
                        // stream is not terminated: onComplete still follows and callback.onFinish
                        // still runs after the "outline" error.
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Already filled when subscribe returns: with subscribeOn, RxJava calls onSubscribe
        // synchronously inside subscribe() before scheduling the upstream work, so the returned
        // value is the Disposable passed to onSubscribe.
        return disposables[0];
    }


    /**
     * Same event flow as fetchSupplementaryStudyPlan but issues
     * ApiClient.fetchSupplementaryStudyPlanDetail; the callback type is still
     * SupplementaryStudyPlanBean, so one callback implementation can serve both requests.
     */
    public Disposable fetchSupplementaryStudyPlanDetail(BaseCallback<SupplementaryStudyPlanBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchSupplementaryStudyPlanDetail(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SupplementaryStudyPlanBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                // onStart runs on the thread that called this method, inside subscribe(), before
                // the request itself is scheduled on the main thread.
                callback.onStart();
            }

            @Override
            public void onNext(SupplementaryStudyPlanBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Reached for failures signalled by the Observable itself; RxJava never calls
                // onComplete after onError, so in that case onFinish does not run and any cleanup
                // a caller keeps in onFinish must also happen in its onError.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(SupplementaryStudyPlanBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        // Because this is a direct call, onError can be followed by onFinish for
                        // the same request, which a stream error never allows; callers that treat
                        // onError as terminal need to expect this.
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });

        return disposables[0];
    }


    /**
     * Requests a LiftingAnswerAnalysisEntity through ApiClient.fetchLiftingAnswerAnalysis; the map
     * is passed through as is and neither read nor changed here.
     */
    public Disposable fetchLiftingAnswerAnalysis(BaseCallback<LiftingAnswerAnalysisEntity> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchLiftingAnswerAnalysis(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<LiftingAnswerAnalysisEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The callback is used directly without a null check, so a null callback fails at
                // onStart, before the request is scheduled.
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(LiftingAnswerAnalysisEntity baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(LiftingAnswerAnalysisEntity baseBean) {
                // A null item skips both onSuccess and the ret check; in that case the caller
                // receives only onStart and, on completion, onFinish.
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // The comparison is exact equality on an int, so any other ret value, for
                    // example 0 or 410, reaches the caller through onSuccess alone.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a ReportResponse through ApiClient.fetchEvaluationReport; ReportResponse must
     * expose getRet for the 411 check in handleResponse.
     */
    public Disposable fetchEvaluationReport(BaseCallback<ReportResponse> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchEvaluationReport(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ReportResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ReportResponse baseBean) {
                // Each emitted item is handled separately, so if the Observable were to emit more
                // than one response the callback would get one onSuccess per item.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                // onComplete follows the last onNext, so onFinish is the final callback for a
                // response, including one that already triggered the "outline" onError.
                callback.onFinish();

            }

            public void handleResponse(ReportResponse baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // The caller owns this Disposable; disposing it cancels the subscription, and the caller
        // should then not rely on onFinish arriving.
        return disposables[0];
    }

    /**
     * Requests an AnswerAnalysisEntity through ApiClient.fetchAnswerAnalysis and forwards its
     * events to callback.
     */
    public Disposable fetchAnswerAnalysis(BaseCallback<AnswerAnalysisEntity> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAnswerAnalysis(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AnswerAnalysisEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                // onStart is the first callback for every request here; since it runs inside
                // subscribe(), it has finished before this method returns.
                callback.onStart();
            }

            @Override
            public void onNext(AnswerAnalysisEntity baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable from the stream is passed unchanged, so callers can tell a
                // transport failure from the 411 case by its type and message.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AnswerAnalysisEntity baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // The slot holds the Disposable of the subscribeOn stage, the outermost stage built here,
        // so disposing it cancels the whole chain.
        return disposables[0];
    }

    /**
     * Issues ApiClient.fetchAnswerAnalysis with the given map, the same request
     * fetchAnswerAnalysis makes, and reports an AnswerAnalysisEntity; any difference between the
     * two results comes only from the map's contents.
     */
    public Disposable fetchAnswerAnalysisDetail(BaseCallback<AnswerAnalysisEntity> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAnswerAnalysis(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AnswerAnalysisEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                // As in every method here, onStart precedes any result and is not repeated for
                // later items.
                callback.onStart();
            }

            @Override
            public void onNext(AnswerAnalysisEntity baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AnswerAnalysisEntity baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        // A Throwable with message "outline" and no cause; a callback that needs
                        // to tell this case apart can compare getMessage() with that string.
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PeriodKnowledge through ApiClient.fetchPeriodKnowledge; PeriodKnowledge must have
     * getRet for the check below.
     */
    public Disposable fetchPeriodKnowledge(BaseCallback<PeriodKnowledge> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPeriodKnowledge(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PeriodKnowledge>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PeriodKnowledge baseBean) {
                // All response handling goes through handleResponse, so the null and 411 rules
                // live in one place per method.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PeriodKnowledge baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Returned so the caller can dispose it, for example when the screen that made the request
        // goes away.
        return disposables[0];
    }

    /**
     * Requests an AfterClassNowRsp through ApiClient.fetchAfterClassNow. Worked case: a response
     * with ret 411 gives onStart, onSuccess(response), onError(Throwable "outline"), onFinish, in
     * that order.
     */
    public Disposable fetchAfterClassNow(BaseCallback<AfterClassNowRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAfterClassNow(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AfterClassNowRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(AfterClassNowRsp baseBean) {
                // onNext delegates to handleResponse and does no work of its own.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                // Not reached after a stream error, so onFinish marks only a request whose stream
                // completed normally.
                callback.onFinish();

            }

            public void handleResponse(AfterClassNowRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an AfterClassHistoryRsp through ApiClient.fetchAfterClassHistory with the caller's
     * map.
     */
    public Disposable fetchAfterClassHistory(BaseCallback<AfterClassHistoryRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAfterClassHistory(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AfterClassHistoryRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Written before onStart is called, so even a callback that disposes from inside
                // onStart finds the slot already set.
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(AfterClassHistoryRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AfterClassHistoryRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        // Direct self-call: RxJava's own terminal-state rules do not apply to it,
                        // so events still arrive afterwards.
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an AfterClassQuestionRsp through ApiClient.fetchAfterClassQuestion;
     * fetchAfterClassQuestionByTask returns the same type through a different ApiClient call.
     */
    public Disposable fetchAfterClassQuestion(BaseCallback<AfterClassQuestionRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAfterClassQuestion(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AfterClassQuestionRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(AfterClassQuestionRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are forwarded only; the request is not retried here.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AfterClassQuestionRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Filled synchronously during subscribe(), as described for the methods above.
        return disposables[0];
    }

    /**
     * Requests a ChatQuestionRsp through ApiClient.fetchChatQuestion and reports progress to
     * callback.
     */
    public Disposable fetchChatQuestion(BaseCallback<ChatQuestionRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchChatQuestion(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ChatQuestionRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ChatQuestionRsp baseBean) {
                // A null item is dropped in handleResponse without any callback; only onFinish
                // follows on completion.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ChatQuestionRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        // Reported after onSuccess has already handed the response to the caller,
                        // so UI updated in onSuccess is not undone by this error.
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a DiscussListBean through ApiClient.fetchDiscussList.
     */
    public Disposable fetchDiscussList(BaseCallback<DiscussListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchDiscussList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<DiscussListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The array slot is the only link between this Observer and the enclosing method's
                // return value.
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(DiscussListBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                // onFinish is the last callback for a completed stream, after any onSuccess and
                // any "outline" onError.
                callback.onFinish();

            }

            public void handleResponse(DiscussListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a ChatPinglunBean through ApiClient.fetchChatComment and passes the map through
     * unchanged.
     */
    public Disposable fetchChatComment(BaseCallback<ChatPinglunBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchChatComment(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ChatPinglunBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ChatPinglunBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only path to onError besides the 411 check; it carries whatever Throwable
                // the stream raised.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ChatPinglunBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Only an exact 411 triggers the extra error; the rest of the bean is not
                    // inspected here.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a ChatDianzanBean through ApiClient.fetchChatLike.
     */
    public Disposable fetchChatLike(BaseCallback<ChatDianzanBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchChatLike(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ChatDianzanBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ChatDianzanBean baseBean) {
                // handleResponse runs on the emitting thread, so onSuccess and a following onError
                // arrive on that same thread.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ChatDianzanBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Returned to the caller, who may ignore it; the request then runs to completion on its
        // own.
        return disposables[0];
    }


    /**
     * Sends the map through ApiClient.postBaseRecord and reports the plain BaseBean answer;
     * postBaseStatus, postBaseSetting, postBaseUpdate, postBaseSync and postBaseClear report the
     * same type through different ApiClient calls.
     */
    public Disposable postBaseRecord(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseRecord(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No distinction is made between error kinds; every stream failure goes to the
                // same callback method.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // BaseBean exposes getRet, which is all this method reads from the response.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Sends the map through ApiClient.postBaseStatus and reports a BaseBean.
     */
    public Disposable postBaseStatus(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseStatus(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                // onStart runs before the upstream request is scheduled on the main thread, so it
                // can safely show progress before any result can arrive.
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Traced with ret 411: onSuccess(bean), then onError("outline"), then onFinish
                    // once the stream completes.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a GetSmartPenDotBean through ApiClient.fetchSmartPenDot.
     */
    public Disposable fetchSmartPenDot(BaseCallback<GetSmartPenDotBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchSmartPenDot(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GetSmartPenDotBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(GetSmartPenDotBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // After this call no onFinish follows, because the stream itself has terminated
                // with an error.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(GetSmartPenDotBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Available to the caller right away; disposing before the response arrives stops the
        // result from being delivered.
        return disposables[0];
    }

    /**
     * Requests a ChatQuestionListRsp through ApiClient.fetchChatQuestionList;
     * fetchChatQuestionListByPage returns the same type through a paged call.
     */
    public Disposable fetchChatQuestionList(BaseCallback<ChatQuestionListRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchChatQuestionList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ChatQuestionListRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ChatQuestionListRsp baseBean) {
                // Each emitted list response goes through the same null and 411 handling.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ChatQuestionListRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Set during subscribe(), so the value returned here is never the slot's initial null.
        return disposables[0];
    }

    /**
     * Sends the map through ApiClient.postBaseSetting and reports a BaseBean.
     */
    public Disposable postBaseSetting(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseSetting(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The stream's own error is passed on; the "outline" error from handleResponse
                // reaches the same callback method by a direct call.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact check on ret; the other BaseBean fields are left for the caller to
                    // read in onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an ErrBookListBean through ApiClient.fetchErrBookList; fetchErrBookListPage reports
     * the same type through a different call.
     */
    public Disposable fetchErrBookList(BaseCallback<ErrBookListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchErrBookList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ErrBookListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ErrBookListBean baseBean) {
                // No filtering beyond the null check in handleResponse: every non-null list
                // response reaches onSuccess.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ErrBookListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // The slot was filled in onSubscribe during the subscribe call above.
        return disposables[0];
    }


    /**
     * Requests a CdTaskBean through ApiClient.fetchCdTask.
     */
    public Disposable fetchCdTask(BaseCallback<CdTaskBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchCdTask(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<CdTaskBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(CdTaskBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Terminal for this request: neither onSuccess nor onFinish comes after it.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(CdTaskBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 response produces two callbacks for one item; callers showing a
                    // message in both may show two.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Requests a CdSectionListBean through ApiClient.fetchCdSectionList with the caller's map.
     */
    public Disposable fetchCdSectionList(BaseCallback<CdSectionListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchCdSectionList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<CdSectionListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(CdSectionListBean baseBean) {
                // handleResponse is the only place the response is inspected.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(CdSectionListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Returned so the caller can cancel; the Observer keeps no other reference to the
        // subscription.
        return disposables[0];
    }


    /**
     * Requests a HomeworkAssessmentRsp through ApiClient.fetchHomeworkAssessment.
     */
    public Disposable fetchHomeworkAssessment(BaseCallback<HomeworkAssessmentRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchHomeworkAssessment(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<HomeworkAssessmentRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(HomeworkAssessmentRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Delivered on the thread the stream fails on; there is no switch to the main
                // thread for results here.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(HomeworkAssessmentRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // With ret 0 this is skipped and the caller sees only onSuccess followed by
                    // onFinish.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a ShowStudentListRsp through ApiClient.fetchShowStudentList.
     */
    public Disposable fetchShowStudentList(BaseCallback<ShowStudentListRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchShowStudentList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ShowStudentListRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ShowStudentListRsp baseBean) {
                // onNext never calls the callback directly; it goes through the shared null and
                // 411 checks.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ShowStudentListRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // The Disposable of the subscribeOn stage; disposing it also cancels the scheduled
        // upstream subscription if it has not run yet.
        return disposables[0];
    }

    /**
     * Requests a MineLearnBean through ApiClient.fetchMineLearn.
     */
    public Disposable fetchMineLearn(BaseCallback<MineLearnBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchMineLearn(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MineLearnBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(MineLearnBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Passed through unchanged; the map and callback are not touched again after an
                // error.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(MineLearnBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // The outline error is created anew for each such response, so each 411
                    // response produces its own Throwable.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an ErrBookListBean through ApiClient.fetchErrBookListPage; it shares its response
     * type with fetchErrBookList, so both can feed one list callback.
     */
    public Disposable fetchErrBookListPage(BaseCallback<ErrBookListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchErrBookListPage(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ErrBookListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ErrBookListBean baseBean) {
                // A page response is handled exactly like the first-page response of
                // fetchErrBookList.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ErrBookListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Filled synchronously in onSubscribe, as in the other methods.
        return disposables[0];
    }

    /**
     * Requests a CdTeamBean through ApiClient.fetchCdTeam.
     */
    public Disposable fetchCdTeam(BaseCallback<CdTeamBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchCdTeam(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<CdTeamBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(CdTeamBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish after this call, so loading indicators must also be cleared here.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(CdTeamBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 rule as its neighbours; CdTeamBean must expose getRet.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Requests a LearnNotesListBean through ApiClient.fetchLearnNotesList.
     */
    public Disposable fetchLearnNotesList(BaseCallback<LearnNotesListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchLearnNotesList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<LearnNotesListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(LearnNotesListBean baseBean) {
                // One call to handleResponse per emitted item.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(LearnNotesListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Returned for cancellation; nothing in this class keeps it.
        return disposables[0];
    }

    /**
     * Requests an AnalysisQuestionsRsp through ApiClient.fetchAnalysisQuestions.
     */
    public Disposable fetchAnalysisQuestions(BaseCallback<AnalysisQuestionsRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAnalysisQuestions(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AnalysisQuestionsRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(AnalysisQuestionsRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The callback receives the raw Throwable from the stream.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AnalysisQuestionsRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // After onSuccess has run, a 411 ret adds the "outline" error.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Unlike most methods here, builds a new ApiClient with the constructor argument true instead
     * of using getInstance(), so a fresh client object is created on every call and this request
     * does not go through the shared instance.
     */
    public Disposable fetchUpdate(BaseCallback<UpdateBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        // The new client is referenced only by this chain; nothing here keeps it after the request
        // finishes.
        new ApiClient(true).fetchUpdate(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<UpdateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(UpdateBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the separately built client reach the callback the same way as those
                // from the shared instance.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(UpdateBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // The 411 handling is the same as for requests made through the shared
                    // instance.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Also builds its own ApiClient with the argument true rather than the shared instance;
     * fetchZongheSummary reports the same ZongheBean type but goes through getInstance().
     */
    public Disposable fetchComprehensiveReport(BaseCallback<ZongheBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        new ApiClient(true).fetchComprehensiveReport(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ZongheBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ZongheBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors are forwarded directly, with no onFinish afterwards.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ZongheBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Checked after onSuccess, as in the other methods.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a BlindJpushBean through ApiClient.fetchBlindJpush with the caller's map.
     */
    public Disposable fetchBlindJpush(BaseCallback<BlindJpushBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBlindJpush(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BlindJpushBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BlindJpushBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only callback after a stream failure.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BlindJpushBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // An exact match on 411; other values are left to the caller's onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a GetMainListRsp through ApiClient.fetchMainList.
     */
    public Disposable fetchMainList(BaseCallback<GetMainListRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchMainList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GetMainListRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(GetMainListRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows a stream error, so callers that hide progress there must
                // also handle this case.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(GetMainListRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Set before subscribe returned, so this value is always the subscription's Disposable.
        return disposables[0];
    }

    /**
     * Requests a PiGaiAnswerQuestionsRsp through ApiClient.fetchPiGaiAnswerQuestions.
     */
    public Disposable fetchPiGaiAnswerQuestions(BaseCallback<PiGaiAnswerQuestionsRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPiGaiAnswerQuestions(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PiGaiAnswerQuestionsRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PiGaiAnswerQuestionsRsp baseBean) {
                // handleResponse applies the null and 411 rules before and after onSuccess.
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PiGaiAnswerQuestionsRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Returned for the caller to dispose when it no longer needs the result.
        return disposables[0];
    }


    /**
     * Requests a PkMainTreeBean through ApiClient.fetchPkMainTree.
     */
    public Disposable fetchPkMainTree(BaseCallback<PkMainTreeBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkMainTree(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkMainTreeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkMainTreeBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded without wrapping; the callback sees the stream's own Throwable.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkMainTreeBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret produces onSuccess then onError("outline"), then onFinish on
                    // completion.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PkCreateTrackBean through ApiClient.fetchPkCreateTrack.
     */
    public Disposable fetchPkCreateTrack(BaseCallback<PkCreateTrackBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkCreateTrack(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkCreateTrackBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkCreateTrackBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // After a stream error, onFinish does not run for this request.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkCreateTrackBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 comparison as the other methods.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PkStartBean through ApiClient.fetchPkStart.
     */
    public Disposable fetchPkStart(BaseCallback<PkStartBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkStart(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkStartBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkStartBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Terminal: no onSuccess or onFinish follows.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkStartBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Filled by onSubscribe during the subscribe call.
        return disposables[0];

    }

    /**
     * Requests a PkAlreadyStartBean through ApiClient.fetchPkAlreadyStart. Unlike its neighbours,
     * handleResponse has no ret check, so a response with ret 411 gives only onStart, onSuccess,
     * onFinish, and onError is reached only when the stream itself fails.
     */
    public Disposable fetchPkAlreadyStart(BaseCallback<PkAlreadyStartBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkAlreadyStart(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkAlreadyStartBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkAlreadyStartBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only route to the callback's onError in this method, since handleResponse
                // never calls it.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkAlreadyStartBean baseBean) {
                // Every non-null response goes to onSuccess whatever its ret; callers must inspect
                // ret themselves if it matters.
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                }
            }
        });
        return disposables[0];

    }

    /**
     * Requests a BrushSubjectBean through ApiClient.fetchBrushSubject; the 411 check is present
     * again here.
     */
    public Disposable fetchBrushSubject(BaseCallback<BrushSubjectBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBrushSubject(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BrushSubjectBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BrushSubjectBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream failures end the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BrushSubjectBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Restores the usual rule after fetchPkAlreadyStart: a 411 ret adds the
                    // "outline" error.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }


    /**
     * Requests a BrushAnswerPiGaiDetailBean through ApiClient.fetchBrushAnswerPiGaiDetail.
     */
    public Disposable fetchBrushAnswerPiGaiDetail(BaseCallback<BrushAnswerPiGaiDetailBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBrushAnswerPiGaiDetail(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BrushAnswerPiGaiDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BrushAnswerPiGaiDetailBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The raw Throwable reaches the caller, who must decide whether to retry.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BrushAnswerPiGaiDetailBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact comparison on ret, after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PkAnswerInfoBean through ApiClient.fetchPkAnswerInfo.
     */
    public Disposable fetchPkAnswerInfo(BaseCallback<PkAnswerInfoBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkAnswerInfo(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkAnswerInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkAnswerInfoBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows this call.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkAnswerInfoBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Applies the 411 rule that fetchPkAlreadyStart leaves out.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Sends the map through ApiClient.uploadAnswerJsonHuPing and reports an
     * UploadAnswerJsonHuPingRsp; the map's contents are whatever the caller built and are not
     * checked here.
     */
    public Disposable uploadAnswerJsonHuPing(BaseCallback<UploadAnswerJsonHuPingRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().uploadAnswerJsonHuPing(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<UploadAnswerJsonHuPingRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(UploadAnswerJsonHuPingRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload reaches the callback only here; nothing in this method retries
                // or keeps the map for later.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(UploadAnswerJsonHuPingRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 answer to the upload still goes through onSuccess first, so callers
                    // must not treat onSuccess alone as confirmation when ret matters.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }

    /**
     * Requests a QuestionTiJiaoHistoryFinishRsp through
     * ApiClient.fetchQuestionTiJiaoHistoryFinish.
     */
    public Disposable fetchQuestionTiJiaoHistoryFinish(BaseCallback<QuestionTiJiaoHistoryFinishRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchQuestionTiJiaoHistoryFinish(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<QuestionTiJiaoHistoryFinishRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(QuestionTiJiaoHistoryFinishRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors end the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(QuestionTiJiaoHistoryFinishRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Checked only after the caller has already received the response.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }

    /**
     * Requests a PreClassNowRsp through ApiClient.fetchPreClassNow.
     */
    public Disposable fetchPreClassNow(BaseCallback<PreClassNowRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPreClassNow(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PreClassNowRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PreClassNowRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded as is, with no onFinish afterwards.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PreClassNowRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 match triggers the extra error call.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }

    /**
     * Requests a SourseInfoRsp through ApiClient.fetchSourseInfo.
     */
    public Disposable fetchSourseInfo(BaseCallback<SourseInfoRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchSourseInfo(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SourseInfoRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(SourseInfoRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The callback's only signal when the stream fails.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(SourseInfoRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same rule: onSuccess, then the "outline" error for ret 411.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }

    /**
     * Requests a ChatQuestionListRsp through ApiClient.fetchChatQuestionListByPage; results share
     * a type with fetchChatQuestionList, so one callback can take both.
     */
    public Disposable fetchChatQuestionListByPage(BaseCallback<ChatQuestionListRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchChatQuestionListByPage(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ChatQuestionListRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ChatQuestionListRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failure here leaves the earlier pages untouched, since this class holds no
                // list state.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ChatQuestionListRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 on a page response is reported exactly like one on the first list.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];

    }


    /**
     * Requests a TabMsgFgRsp through ApiClient.fetchTabMsgFg.
     */
    public Disposable fetchTabMsgFg(BaseCallback<TabMsgFgRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchTabMsgFg(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<TabMsgFgRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(TabMsgFgRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream failure ends the request; onFinish is skipped.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(TabMsgFgRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 check after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Sends the map through ApiClient.updatePasswd and reports an UpdatePasswdRsp; the map is
     * handed over as is and not read or logged here.
     */
    public Disposable updatePasswd(BaseCallback<UpdatePasswdRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().updatePasswd(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<UpdatePasswdRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(UpdatePasswdRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The callback learns of a failed request only here; nothing here resends it.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(UpdatePasswdRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // As elsewhere, a 411 answer still reaches onSuccess before the "outline"
                    // error, so callers must check ret before treating the change as done.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a RecordTimeCostRsp through ApiClient.fetchRecordTimeCost.
     */
    public Disposable fetchRecordTimeCost(BaseCallback<RecordTimeCostRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchRecordTimeCost(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<RecordTimeCostRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(RecordTimeCostRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish after a stream error.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(RecordTimeCostRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 comparison.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a GetBookVersionRsp through ApiClient.fetchBookVersion.
     */
    public Disposable fetchBookVersion(BaseCallback<GetBookVersionRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBookVersion(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GetBookVersionRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(GetBookVersionRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded unchanged to the caller.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(GetBookVersionRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds onError("outline") after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Requests an AfterClassQuestionRsp through ApiClient.fetchAfterClassQuestionByTask; it shares
     * its response type with fetchAfterClassQuestion.
     */
    public Disposable fetchAfterClassQuestionByTask(BaseCallback<AfterClassQuestionRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchAfterClassQuestionByTask(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AfterClassQuestionRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(AfterClassQuestionRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(AfterClassQuestionRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Handled the same way as in fetchAfterClassQuestion.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a GetNowBookRsp through ApiClient.fetchNowBook.
     */
    public Disposable fetchNowBook(BaseCallback<GetNowBookRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchNowBook(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GetNowBookRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(GetNowBookRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only callback after a stream failure.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(GetNowBookRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 check after delivery.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a GetBookRsp through ApiClient.fetchBook.
     */
    public Disposable fetchBook(BaseCallback<GetBookRsp> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBook(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GetBookRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(GetBookRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(GetBookRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // onSuccess has already run when this check fires.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Sends the map through ApiClient.saveBookItem and reports a SaveBookItemRsp; the spacing in
     * the array declaration below makes no difference to the type.
     */
    public Disposable saveBookItem(BaseCallback<SaveBookItemRsp> callback, Map<String, String> map) {
        Disposable [] disposables = new Disposable[1];
        ApiClient.getInstance().saveBookItem(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SaveBookItemRsp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(SaveBookItemRsp baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed save reaches the caller only through this call.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(SaveBookItemRsp baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 answer to the save is still delivered through onSuccess first.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PkRecordBean through ApiClient.fetchPkRecord.
     */
    public Disposable fetchPkRecord(BaseCallback<PkRecordBean> callback, Map<String, String> map) {
        Disposable [] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPkRecord(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PkRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PkRecordBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream failure ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PkRecordBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 rule as its neighbours.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a MainMsgBean through ApiClient.fetchMainMsg.
     */
    public Disposable fetchMainMsg(BaseCallback<MainMsgBean> callback, Map<String, String> map) {
        Disposable [] disposables = new Disposable[1];
        ApiClient.getInstance().fetchMainMsg(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MainMsgBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(MainMsgBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded unchanged; no onFinish follows.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(MainMsgBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a NoticeBean through ApiClient.fetchNotice; fetchNoticeInfo uses a separate type
     * and call.
     */
    public Disposable fetchNotice(BaseCallback<NoticeBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchNotice(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<NoticeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(NoticeBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish after this.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(NoticeBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds the "outline" error after delivery.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a NoticeInfoBean through ApiClient.fetchNoticeInfo.
     */
    public Disposable fetchNoticeInfo(BaseCallback<NoticeInfoBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchNoticeInfo(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<NoticeInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(NoticeInfoBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The stream's Throwable is passed through.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(NoticeInfoBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 check.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an InformationBean through ApiClient.fetchInformation; fetchInformationPrimary
     * reports a different type.
     */
    public Disposable fetchInformation(BaseCallback<InformationBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchInformation(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<InformationBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(InformationBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request; onFinish is not called.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(InformationBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // onSuccess first, then "outline" on ret 411.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Sends the map through ApiClient.postBaseUpdate and reports a BaseBean.
     */
    public Disposable postBaseUpdate(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseUpdate(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed post is reported here only.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // BaseBean's ret is the only field this method checks.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Requests a SupplementaryStudyPlanBean through ApiClient.fetchSupplementaryStudyPlanSummary,
     * the third method reporting that type.
     */
    public Disposable fetchSupplementaryStudyPlanSummary(BaseCallback<SupplementaryStudyPlanBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchSupplementaryStudyPlanSummary(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SupplementaryStudyPlanBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(SupplementaryStudyPlanBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows a stream error.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(SupplementaryStudyPlanBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 handling as the other two plan requests.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }


    /**
     * Sends the map through ApiClient.postBaseSync and reports a BaseBean.
     */
    public Disposable postBaseSync(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseSync(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded without retry.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison on the BaseBean.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an OverTimeBean through ApiClient.fetchOverTime.
     */
    public Disposable fetchOverTime(BaseCallback<OverTimeBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchOverTime(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<OverTimeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(OverTimeBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(OverTimeBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds onError("outline") after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an ErrBookMainBean through ApiClient.fetchErrBookMain; fetchPrimaryErrBookMain
     * reports a different type.
     */
    public Disposable fetchErrBookMain(BaseCallback<ErrBookMainBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchErrBookMain(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ErrBookMainBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ErrBookMainBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only callback after a stream failure.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ErrBookMainBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 rule.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a ZongheBean through the shared ApiClient instance's fetchZongheSummary, unlike
     * fetchComprehensiveReport, which reports the same type through a separately built client.
     */
    public Disposable fetchZongheSummary(BaseCallback<ZongheBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchZongheSummary(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ZongheBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(ZongheBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish after this call.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(ZongheBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Checked after onSuccess, as in fetchComprehensiveReport.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a XueQingBean through ApiClient.fetchXueQing.
     */
    public Disposable fetchXueQing(BaseCallback<XueQingBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchXueQing(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<XueQingBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(XueQingBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded unchanged.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(XueQingBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a CeYanHistoryBean through ApiClient.fetchCeYanHistory.
     */
    public Disposable fetchCeYanHistory(BaseCallback<CeYanHistoryBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchCeYanHistory(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<CeYanHistoryBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(CeYanHistoryBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(CeYanHistoryBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // onSuccess, then "outline" for ret 411.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a SubjectVideoBean through ApiClient.fetchSubjectVideo.
     */
    public Disposable fetchSubjectVideo(BaseCallback<SubjectVideoBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchSubjectVideo(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<SubjectVideoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(SubjectVideoBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only callback after the stream fails.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(SubjectVideoBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 rule.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a VideoListBean through ApiClient.fetchVideoList.
     */
    public Disposable fetchVideoList(BaseCallback<VideoListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchVideoList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<VideoListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(VideoListBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(VideoListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison after delivery.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a TaskReportBean through ApiClient.fetchTaskReport.
     */
    public Disposable fetchTaskReport(BaseCallback<TaskReportBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchTaskReport(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<TaskReportBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(TaskReportBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded unchanged; onFinish is skipped.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(TaskReportBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds the "outline" error.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a MainLineChartBean through ApiClient.fetchMainLineChart.
     */
    public Disposable fetchMainLineChart(BaseCallback<MainLineChartBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchMainLineChart(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MainLineChartBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(MainLineChartBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(MainLineChartBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 check.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a BookStoreListBean through ApiClient.fetchBookStoreList; fetchBookStore reports
     * BookStorebean through another call.
     */
    public Disposable fetchBookStoreList(BaseCallback<BookStoreListBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBookStoreList(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BookStoreListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BookStoreListBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The stream's Throwable reaches the caller here.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BookStoreListBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // onSuccess first, then "outline" on ret 411.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a WorkShopMsgBean through ApiClient.fetchWorkShopMsg.
     */
    public Disposable fetchWorkShopMsg(BaseCallback<WorkShopMsgBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchWorkShopMsg(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<WorkShopMsgBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(WorkShopMsgBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish after a stream error.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(WorkShopMsgBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 rule.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a WorkShopOperateBean through ApiClient.fetchWorkShopOperate.
     */
    public Disposable fetchWorkShopOperate(BaseCallback<WorkShopOperateBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchWorkShopOperate(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<WorkShopOperateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(WorkShopOperateBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded without retry.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(WorkShopOperateBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison after onSuccess.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a BookStorebean through ApiClient.fetchBookStore.
     */
    public Disposable fetchBookStore(BaseCallback<BookStorebean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBookStore(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BookStorebean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BookStorebean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request; onFinish is not called.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BookStorebean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds onError("outline").
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Sends the map through ApiClient.postBaseClear and reports a BaseBean, the sixth method here
     * using that type.
     */
    public Disposable postBaseClear(BaseCallback<BaseBean> callback, Map<String, String> map) {
        Disposable [] disposables = new Disposable[1];
        ApiClient.getInstance().postBaseClear(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed post is reported only here.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BaseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same exact 411 check on the BaseBean.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests an InformationPrimaryBean through ApiClient.fetchInformationPrimary.
     */
    public Disposable fetchInformationPrimary(BaseCallback<InformationPrimaryBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchInformationPrimary(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<InformationPrimaryBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(InformationPrimaryBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // No onFinish follows.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(InformationPrimaryBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // onSuccess, then "outline" for ret 411.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a VipCanUseBean through ApiClient.fetchVipCanUse.
     */
    public Disposable fetchVipCanUse(BaseCallback<VipCanUseBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchVipCanUse(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<VipCanUseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(VipCanUseBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // The only callback after a stream failure.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(VipCanUseBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 response still reaches onSuccess first, so callers must check ret
                    // before acting on the bean's contents.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a BookZipbean through ApiClient.fetchBookZip.
     */
    public Disposable fetchBookZip(BaseCallback<BookZipbean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchBookZip(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BookZipbean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(BookZipbean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Forwarded unchanged; onFinish is skipped.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(BookZipbean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Exact 411 comparison after delivery.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a PrimaryErrBookMainBean through ApiClient.fetchPrimaryErrBookMain.
     */
    public Disposable fetchPrimaryErrBookMain(BaseCallback<PrimaryErrBookMainBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchPrimaryErrBookMain(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<PrimaryErrBookMainBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(PrimaryErrBookMainBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the request without onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(PrimaryErrBookMainBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // Same 411 rule as fetchErrBookMain.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        return disposables[0];
    }

    /**
     * Requests a StudentRecordBean through ApiClient.fetchStudentRecord, following the same
     * subscribe, callback and return pattern as the methods above.
     */
    public Disposable fetchStudentRecord(BaseCallback<StudentRecordBean> callback, Map<String, String> map) {
        Disposable[] disposables = new Disposable[1];
        ApiClient.getInstance().fetchStudentRecord(map).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<StudentRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables[0] = d;
                callback.onStart();
            }

            @Override
            public void onNext(StudentRecordBean baseBean) {
                handleResponse(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Stream failures end the request here with no onFinish.
                callback.onError(e);

            }

            @Override
            public void onComplete() {
                callback.onFinish();

            }

            public void handleResponse(StudentRecordBean baseBean) {
                if (baseBean != null) {
                    callback.onSuccess(baseBean);
                    // A 411 ret adds onError("outline") after onSuccess, then onFinish on
                    // completion.
                    if (baseBean.getRet() == 411) {
                        this.onError(new Throwable("outline"));
                    }
                }
            }
        });
        // Filled during subscribe(), so the caller receives the live subscription handle.
        return disposables[0];
    }


}
