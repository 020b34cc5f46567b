package kcp;

// KCP 결제 화면 (실시간 계좌이체) : 카드 결제 화면과 같이 주문 페이지를 보여준다
public class PayAcntActivity extends PayCardActivity {
}
