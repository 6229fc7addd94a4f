package kr.co.sylatra.member.talk.agent;

// 약 1초 뒤에 requestBusy 플래그를 초기화하는 짧은 Runnable.
class RequestResetTask implements Runnable {

    final MessageRequest owner;

    RequestResetTask(MessageRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reopens list requests blocked since setDoneRequest4MsgList set the flag.
        owner.requestBusy = false;
    }
}
